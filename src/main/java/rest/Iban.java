package rest;

import Beans.Card;
import Beans.Db;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.SQLException;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;

import org.json.JSONObject;

@Path("Iban")
public class Iban {

    @Context
    private UriInfo context;

    /**
     * Récupère les champs qui sont dans la table T_Card et les transforme en format json.
     * @return le json des cartes avec pour chacune :
     *         "name"      : le prénom de la personne
     *         "surename"  : le nom de famille de la personne
     *         "IBAN"      : l'IBAN du compte
     *         "date"      : la date d'expiration
     *         ou, en cas d'erreur SQL ou de connexion, "error" : le message de l'erreur.
     */
    @GET
    @Path("getIBAN")
    @Produces("application/json;charset=utf-8")
    public String getIBAN() {
        Gson gson = new GsonBuilder().create();
        String result;
        // Each request gets its own Db, so a connection is opened and closed per call.
        Db db = new Db();

        try {
            // Each system property falls back to its default when unset.
            if (!db.connectDB(
                    System.getProperty("db.url", "jdbc:mysql://db.example:3306/sampledb?serverTimezone=UTC"),
                    System.getProperty("db.user", "dbuser"),
                    System.getProperty("db.password", "<password>")
            )) {
                // Turns a failed connection into an SQLException so it takes the same error JSON
                // path.
                throw new SQLException("Connexion à la base de donnée impossible");
            }
            List<Card> cards = db.getCard();

            return gson.toJson(cards);
        }
        catch (SQLException e) {
            JSONObject json = new JSONObject();
            json.put("error", e.getMessage());
            result = json.toString();
        }
        finally {
            // Runs after the return in try too, so the connection is closed on success and on
            // error.
            db.disconnectDB();
        }
        return result;
    }
}
