/*
 * Attaches a success listener and an error listener to each call, then executes it. Whatever
 * thread the call completes on, the outcome is posted to the handler, so the callback runs on that
 * handler's thread. The handler and the callback are shared by every request made through one
 * instance.
 */
package br.com.solvovia.ifood.mechanism;

import android.os.Handler;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.menu.CategoryMenu;
import com.ifood.webservice.model.restaurant.Restaurant;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.request.ServiceCallError;
import com.ifood.webservice.request.ServiceCallSuccess;

import java.util.List;

/**
 * Runs menu requests for several restaurants and reports each menu ("menu" in the answer) to the
 * callback on the handler's thread.
 */
public class RequestManager {

    private final Handler handler;
    private final MenuLoadCallback callback;

    public RequestManager(Handler handler, MenuLoadCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public void request(ServiceCall call, final Restaurant restaurant) {
        call.addSuccessListener(new ServiceCallSuccess() {
            @Override
            public void onComplete(ServiceCall serviceCall, JSONResponse response) {
                // Parsing happens on the completing thread. Only code "00" is parsed; any other
                // code leaves the list null.
                final List<CategoryMenu> categories = "00".equals(response.getCode())
                        ? JsonParser.parseList("menu", CategoryMenu.class, response.getData()) : null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty menu is reported as an error, so onMenuLoaded always
                        // gets at least one category.
                        if (categories != null && !categories.isEmpty()) {
                            callback.onMenuLoaded(categories, restaurant);
                        } else {
                            callback.onMenuError(restaurant);
                        }
                    }
                });
            }
        });
        call.addErrorListener(new ServiceCallError() {
            @Override
            public void onError(ServiceCall serviceCall, Exception exception) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onMenuError(restaurant);
                    }
                });
            }
        });
        // The listeners are added first so they are in place when the call completes.
        call.execute();
    }
}
