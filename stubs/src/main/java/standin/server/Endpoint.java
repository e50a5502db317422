// Stand-in for the outside web service: one service path of the stand-in server.
package standin.server;

import com.google.gson.JsonObject;

interface Endpoint {

    /** Answers the JSON body of a POST (the named parameters ApiAgent sends). */
    Reply handle(JsonObject request);
}
