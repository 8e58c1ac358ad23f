CREATE TABLE T_Card (
    Name VARCHAR(255),
    Surename VARCHAR(255),
    IBAN VARCHAR(34),
    Expiration_date DATE
);
