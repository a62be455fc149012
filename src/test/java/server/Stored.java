package server;

import com.google.gson.JsonObject;

import java.util.List;

/** For the tests: the rows the backend stand-in holds in one of its tables (feedback, users ...). */
public final class Stored {

    private Stored() {
    }

    public static List<JsonObject> rows(String table) {
        synchronized (SchoolServer.LOCK) {
            return Store.all(table);
        }
    }
}
