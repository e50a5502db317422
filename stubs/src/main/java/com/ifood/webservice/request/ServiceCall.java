// Stand-in for the outside web-service client library (com.ifood.webservice): one call to the web
// service. execute() POSTs Gson's JSON of the request to the URL on a worker thread and hands the
// answer, parsed into a JSONResponse, to the listeners on the main thread.
package com.ifood.webservice.request;

import android.os.Handler;
import android.os.Looper;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.parser.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class ServiceCall {

    /** Told of every answer the server gave. */
    public interface SuccessListener {
        void onSuccess(JSONResponse response);
    }

    /** Told when the server could not be reached, with an answer of code "999". */
    public interface ErrorListener {
        void onError(JSONResponse response);
    }

    private static final String FAILURE_CODE = "999";
    private static final String FAILURE_TITLE = "Erro de conex\u00e3o";
    private static final String FAILURE_MESSAGE =
            "N\u00e3o foi poss\u00edvel falar com o servidor. Verifique sua conex\u00e3o e tente novamente.";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ServiceCall");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final String url;
    private final Object request;

    private ServiceListener serviceListener;
    private ResponseListener responseListener;
    private SuccessListener successListener;
    private ErrorListener errorListener;
    private ServiceCallStateListener stateListener;
    private ServiceCallResultListener resultListener;
    private final List<ServiceCallSuccess> successListeners = new ArrayList<>();
    private final List<ServiceCallError> errorListeners = new ArrayList<>();

    private volatile boolean canceled;
    private volatile int runs;
    private Future<?> running;

    public ServiceCall(String url, Object request) {
        this.url = url;
        this.request = request;
    }

    public void setServiceListener(ServiceListener listener) {
        serviceListener = listener;
    }

    public void setResponseListener(ResponseListener listener) {
        responseListener = listener;
    }

    public void setSuccessListener(SuccessListener listener) {
        successListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void setStateListener(ServiceCallStateListener listener) {
        stateListener = listener;
    }

    public void setResultListener(ServiceCallResultListener listener) {
        resultListener = listener;
    }

    public void addSuccessListener(ServiceCallSuccess listener) {
        successListeners.add(listener);
    }

    public void addErrorListener(ServiceCallError listener) {
        errorListeners.add(listener);
    }

    /** Sends the request; a call may be executed again (a retry). */
    public void execute() {
        canceled = false;
        final int run = ++runs;
        final String body = JsonParser.GSON.toJson(request);
        onMain(new Runnable() {
            @Override
            public void run() {
                if (serviceListener != null) {
                    serviceListener.onStart();
                }
            }
        });
        running = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                send(body, run);
            }
        });
    }

    /** Runs the call again, or for the first time. */
    public void retry() {
        execute();
    }

    /** Drops the running call: none of its results reach the listeners. */
    public void cancel() {
        canceled = true;
        if (running != null) {
            running.cancel(true);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {
                    resultListener.onCancel(ServiceCall.this);
                }
            }
        });
    }

    public boolean isCanceled() {
        return canceled;
    }

    private void send(String body, final int run) {
        int statusCode = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            statusCode = connection.getResponseCode();
            if (statusCode != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new IOException("HTTP " + statusCode + " from " + url);
            }
            final int expected = connection.getContentLength();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    answer.write(buffer, 0, read);
                }
            }
            connection.disconnect();
            final int received = answer.size();
            post(run, new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null) {
                        stateListener.onProgress(ServiceCall.this, 100, received, expected < 0 ? received : expected);
                    }
                }
            });
            deliverAnswer(run, new JSONResponse(answer.toString("UTF-8")));
        } catch (IOException | JSONException | RuntimeException e) {
            deliverFailure(run, statusCode, e);
        }
    }

    private void deliverAnswer(int run, final JSONResponse response) {
        post(run, new Runnable() {
            @Override
            public void run() {
                if (serviceListener != null) {
                    serviceListener.onResponse(response);
                    String[] messages = response.getMessages();
                    if (messages.length > 0) {
                        serviceListener.onMessages(messages);
                    }
                }
                if (responseListener != null) {
                    responseListener.onResponse(response);
                }
                if (successListener != null) {
                    successListener.onSuccess(response);
                }
                if (resultListener != null) {
                    resultListener.onSuccess(ServiceCall.this, response);
                }
                for (ServiceCallSuccess listener : new ArrayList<>(successListeners)) {
                    listener.onComplete(ServiceCall.this, response);
                }
            }
        });
    }

    private void deliverFailure(int run, final int statusCode, final Exception exception) {
        final JSONResponse response;
        try {
            JSONObject failure = new JSONObject();
            failure.put("code", FAILURE_CODE);
            failure.put("messages", new org.json.JSONArray().put(FAILURE_MESSAGE));
            response = new JSONResponse(failure.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(run, new Runnable() {
            @Override
            public void run() {
                if (serviceListener != null) {
                    serviceListener.onError(FAILURE_TITLE, FAILURE_MESSAGE);
                }
                if (responseListener != null) {
                    responseListener.onResponse(response);
                }
                if (errorListener != null) {
                    errorListener.onError(response);
                }
                if (resultListener != null) {
                    resultListener.onFailure(ServiceCall.this, statusCode, exception, FAILURE_MESSAGE);
                }
                for (ServiceCallError listener : new ArrayList<>(errorListeners)) {
                    listener.onError(ServiceCall.this, exception);
                }
            }
        });
    }

    /** Runs on the main thread, right away when already there. */
    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /** Runs on the main thread unless the call was canceled or executed again since this run began. */
    private void post(final int run, final Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!canceled && run == runs) {
                    runnable.run();
                }
            }
        });
    }
}
