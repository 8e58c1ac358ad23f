/*
 * Integration tests that run the Iban resource in an in-process Jersey container against a local
 * MySQL schema named test. configure points the db.* system properties at that schema before
 * building the application from ApplicationConfig. The SQL-backed tests recreate or drop T_Card
 * over their own direct JDBC connections, then compare the exact JSON string that Iban/getIBAN
 * returns. The last test calls Db's connect and disconnect directly.
 */
package rest;

import Beans.Db;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.ws.rs.core.Application;

import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.test.JerseyTest;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IbanTest extends JerseyTest {

    /**
     * configure and the direct JDBC helpers use the same URL, so setup and assertions see one
     * database.
     */
    private static final String URL = "jdbc:mysql://127.0.0.1:3306/test?serverTimezone=UTC";

    @Override
    protected Application configure() {
        System.setProperty("db.url", URL);
        System.setProperty("db.user", "root");
        System.setProperty("db.password", "");
        return ResourceConfig.forApplicationClass(ApplicationConfig.class);
    }

    /**
     * Opens a fresh connection per statement and closes it, so setup leaves no session behind to
     * skew openConnections.
     */
    private static void execute(String sql) throws Exception {
        try (Connection connection = DriverManager.getConnection(URL, "root", "");
             Statement statement = connection.createStatement()) {
            statement.execute(sql);
        }
    }

    /**
     * Counts sessions on the test schema, excluding the one doing the counting through
     * CONNECTION_ID().
     */
    private static int openConnections() throws Exception {
        try (Connection connection = DriverManager.getConnection(URL, "root", "");
             ResultSet resultSet = connection.createStatement().executeQuery(
                     "SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE DB = 'test' AND ID <> CONNECTION_ID()")) {
            resultSet.next();
            return resultSet.getInt(1);
        }
    }

    @Test
    public void listsTheCards() throws Exception {
        execute("DROP TABLE IF EXISTS T_Card");
        // The path is relative to the working directory, so the tests must run from the project
        // root.
        execute(new String(Files.readAllBytes(Paths.get("src/main/resources/T_Card.sql")), StandardCharsets.UTF_8));
        try (Connection connection = DriverManager.getConnection(URL, "root", "");
             PreparedStatement insert = connection.prepareStatement("INSERT INTO T_Card VALUES (?, ?, ?, ?)")) {
            for (String[] card : new String[][]{
                    {"Marie", "Curie", "FR7630006000011234567890189", "2027-12-31"},
                    {"Jean", "Dupont", "DE89370400440532013000", "2028-01-15"}}) {
                for (int i = 0; i < card.length; i++) {
                    // JDBC parameters are 1-based, so element i is bound at position i + 1.
                    insert.setString(i + 1, card[i]);
                }
                insert.executeUpdate();
            }
        }
        // Rows are expected in insertion order, and the stored 2027-12-31 is expected rendered as
        // Dec 31, 2027.
        assertEquals("[{\"name\":\"Marie\",\"surename\":\"Curie\",\"IBAN\":\"FR7630006000011234567890189\",\"date\":\"Dec 31, 2027\"},"
                + "{\"name\":\"Jean\",\"surename\":\"Dupont\",\"IBAN\":\"DE89370400440532013000\",\"date\":\"Jan 15, 2028\"}]",
                target("Iban/getIBAN").request().get(String.class));
    }

    @Test
    public void reportsTheSqlError() throws Exception {
        execute("DROP TABLE IF EXISTS T_Card");
        // Taken after the drop, so equal counts afterwards mean the failed request left no session
        // open.
        int before = openConnections();
        assertEquals("{\"error\":\"Table 'test.T_Card' doesn't exist\"}",
                target("Iban/getIBAN").request().get(String.class));
        assertEquals(before, openConnections());
    }

    @Test
    public void reportsAFailedConnection() {
        // System properties are JVM-wide, so this wrong password stays set until configure sets
        // db.password back to empty.
        System.setProperty("db.password", "wrong");
        assertEquals("{\"error\":\"Connexion à la base de donnée impossible\"}",
                target("Iban/getIBAN").request().get(String.class));
    }

    @Test
    public void connectsAndDisconnectsOnce() {
        Db db = new Db();
        // A second connect on an already connected Db is expected to fail, and likewise a second
        // disconnect.
        assertTrue(db.connectDB(URL, "root", ""));
        assertFalse(db.connectDB(URL, "root", ""));
        assertTrue(db.disconnectDB());
        assertFalse(db.disconnectDB());
    }
}
