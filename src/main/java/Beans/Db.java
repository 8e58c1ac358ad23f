package Beans;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Db {

    private Connection connection;
    /**
     * Requires a prior successful connectDB; with no connection this throws NullPointerException.
     * An empty table gives an empty list.
     */
    public List<Card> getCard() throws SQLException {
        List<Card> result = new ArrayList<>();
        
        PreparedStatement preparedStatement = this.connection.prepareStatement("SELECT * FROM T_Card;");
        try {
            ResultSet resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                result.add(new Card(
                        resultSet.getString("Name"),
                        resultSet.getString("Surename"),
                        resultSet.getString("IBAN"),
                        resultSet.getDate("Expiration_date")));
            }
            resultSet.close();
        } finally {
            // Runs even when the query throws, so the statement is always closed.
            preparedStatement.close();
        }
        return result;
    }

    /**
     * Connexion a la base de donnée
     *
     * @param url URL JDBC de la base de donnée à laquelle on veut se connecter
     * @return TRUE si la connexion s’est correctement passée, FALSE en cas
     *         d'échec ou si une connexion existe déjà
     */
    public boolean connectDB(String url, String utilisateur, String motPasse) {
        boolean ok = false;

        // connection à la base de donnée
        try {
            // Connects only when no connection is held; a second call returns false and keeps the
            // existing connection.
            if (this.connection == null) {
                Class.forName("com.mysql.jdbc.Driver");
                this.connection = DriverManager.getConnection(url, utilisateur, motPasse);
                ok = true;
            }
        } catch (SQLException ex) {
            // Failures are logged and reported as false rather than thrown.
            Logger.getLogger(Db.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(Db.class.getName()).log(Level.SEVERE, null, ex);
        }

        // return resultat
        return ok;
    }

    /**
     * Déconnexion de la base de donner
     *
     * @return TRUE si la déconnexion est correct FALSE si raté
     */
    public boolean disconnectDB() {
        boolean ok = false;
        // deconnection à la base de donnée
        if (this.connection != null) {
            try {
                this.connection.close();
                // Cleared so that connectDB can open a new connection afterwards.
                this.connection = null;
                ok = true;
            } catch (SQLException ex) {
                // If closing fails, the field stays set, so later connectDB calls return false.
                Logger.getLogger(Db.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // renvoie du resultat
        return ok;
    }

}
