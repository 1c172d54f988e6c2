package com.sylenix.frogweather.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.widget.Toast;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.activities.MainActivity;
import com.sylenix.frogweather.listeners.GenericListener;
import com.sylenix.frogweather.models.City;
import com.sylenix.frogweather.utils.ApiRequestUtils;
import com.sylenix.frogweather.utils.AppUtils;
import com.sylenix.frogweather.utils.FirebaseCrashlyticsUtils;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.Log;
import com.sylenix.frogweather.utils.MapUtils;
import com.sylenix.frogweather.utils.Toasty;
import com.sylenix.frogweather.utils.UIUtils;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;
import com.sylenix.frogweather.utils.certificates.SSLCertificateUtils;
import com.google.android.gms.maps.model.LatLng;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Classe astratta per l'esecuzione di task asincroni utilizzando un ExecutorService
 * con un'interfaccia simile ad AsyncTask.
 */
public abstract class GenericRequestExecutor {

    /**
     * Used as the tag for most log calls in this class.
     */
    private static final String TAG = GenericRequestExecutor.class.getSimpleName();

    // ExecutorService condiviso tra tutte le istanze per ottimizzare le risorse
    private static final ExecutorService EXECUTOR_SERVICE = Executors.newCachedThreadPool();

    // Main thread handler per aggiornare l'UI
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Used for resources, settings and toasts, and by the request helpers.
     */
    protected Context context;
    protected MainActivity activity;
    protected GenericListener listener;

    // Stato di cancellazione thread-safe
    private volatile boolean cancelled = false;

    // Future per tracciare l'esecuzione del task corrente
    private Future<?> future;

    /**
     * Costruttore con parametri UI opzionali
     */
    public GenericRequestExecutor(Context context, MainActivity activity, GenericListener listener) {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Esegue il task in background senza l'uso di AsyncTask.
     */
    public final void execute(Pair<String, Object>... params) {
        // Per ora, esegui sempre in parallelo ma con un interfaccia simile a AsyncTask
        executeOnExecutor(params);
    }

    /**
     * Inizia l'esecuzione asincrona del task.
     */
    public final void executeOnExecutor(final Pair<String, Object>... params) {
        // An instance that was cancelled can never be started again, even before its first
        // execute.
        if (cancelled) {
            Log.w(TAG, "Cannot execute - already cancelled");
            return;
        }

        // onPreExecute is only posted, so doInBackground can start before it has run on the main
        // thread.
        try {
            // Esegue onPreExecute() sul thread principale
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    onPreExecute();
                }
            });

            // Submit del task in background al ExecutorService
            future = EXECUTOR_SERVICE.submit(new Runnable() {
                @Override
                public void run() {
                    // Controlla la cancellazione prima dell'esecuzione
                    if (cancelled) {
                        // Covers a cancel that arrives after submit but before the pool picks the
                        // task up.
                        return;
                    }

                    // Esegue il lavoro in background (equivalente a doInBackground)
                    final TaskOutput finalOutput = doInBackground(params);

                    // Controlla nuovamente la cancellazione
                    if (cancelled) {
                        // Posted to the main thread, like the rejection path below.
                        MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                onCancelled(finalOutput);
                            }
                        });
                        return;
                    }

                    // Posta il risultato sul thread principale (equivalente a onPostExecute)
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted only if the flag was clear at the check above, so a cancel
                            // arriving after that point still lets onPostExecute run.
                            onPostExecute(finalOutput);
                        }
                    });
                }
            });

        } catch (RejectedExecutionException taskException) {
            Log.e(TAG, "Executor rejected task", taskException);
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // Overrides of onCancelled must accept a null output, as it is passed here.
                    onCancelled(null);
                }
            });
        }
    }

    /**
     * Cancella il task in esecuzione (equivalente a AsyncTask.cancel())
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set first, so a task not yet started returns without work. The method
        // returns false when nothing was ever submitted.
        cancelled = true;
        if (future != null) {
            return future.cancel(mayInterruptIfRunning);
        }
        return false;
    }

    /**
     * Controlla se il task è stato cancellato (equivalente a isCancelled())
     */
    public final boolean isCancelled() {
        // Also true when the Future was cancelled directly.
        return cancelled || (future != null && future.isCancelled());
    }

    /**
     * Hook chiamato sul thread principale prima che inizi l'operazione in background.
     * Sostituisce AsyncTask.onPreExecute()
     */
    protected void onPreExecute() {
        // Default implementation vuota
    }

    /**
     * Esegue l'operazione in-background sul thread background.
     * Questo metodo non può aggiornare l'interfaccia utente direttamente.
     * Sostituisce AsyncTask.doInBackground()
     */
    protected TaskOutput doInBackground(Pair<String, Object>... params) {
        TaskOutput output = new TaskOutput();

        // Controlla la cancellazione regolarmente
        if (isCancelled()) {
            output.taskResult = TaskResult.TASK_CANCELLED;
            return output;
        }

        // Parametri predefiniti
        String responseBody = "";
        boolean loadingCachedResponse = false;

        Map<String, Object> taskParams = new HashMap<>();

        // Processa i parametri nel formato (String, Object)
        if (params != null) {
            for (Pair<String, Object> param : params) {
                // A cached response marks the result SUCCESS in advance. The network call is
                // skipped only if the cached string is non-empty.
                if ("cachedResponse".equals(param.first)) {
                    responseBody = (String) param.second;
                    loadingCachedResponse = true;
                    output.taskResult = TaskResult.SUCCESS;
                } else if ("coords".equals(param.first)) {
                    LatLng coords = (LatLng) param.second;
                    // Empty coordinates are dropped, so the URL is built from the remaining
                    // parameters such as city.
                    if (!MapUtils.isEmptyLatLng(coords)) {
                        taskParams.put("coords", coords);
                    }
                } else if ("city".equals(param.first)) {
                    taskParams.put("city", param.second);
                } else {
                    // Tutti gli altri parametri nel formato (String, Object)
                    taskParams.put(param.first, param.second);
                }
            }
        }

        // Esegue la richiesta solo se non abbiamo già una risposta cached
        if (responseBody.isEmpty()) {
            // Reached with no cached response or an empty one. On every non-200 or error path the
            // empty string is returned unchanged.
            responseBody = makeRequest(output, responseBody, taskParams);
        }

        // Controlla la cancellazione
        if (isCancelled()) {
            output.taskResult = TaskResult.TASK_CANCELLED;
            return output;
        }

        // Processa solo se la richiesta è stata eseguita con successo
        if (TaskResult.SUCCESS.equals(output.taskResult)) {
            // Parsing happens on the background thread. Only CITY_NOT_FOUND is acted on here;
            // other statuses are handled in handleTaskOutput.
            JsonParseResult jsonParseResult = parseResponse(responseBody, loadingCachedResponse);

            // Gestisce il caso di città non trovata
            if (JsonParseResult.Status.CITY_NOT_FOUND.equals(jsonParseResult.getStatus())) {
                // taskResult stays SUCCESS here; a listener gets only this posted onError, as
                // onPostExecute skips onSuccess for a city not found.
                if (listener != null) {
                    final String errorMsg = context.getString(R.string.msg_city_not_found);
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(errorMsg, null);
                        }
                    });
                } else {
                    // Senza listener ripristina l'ultima città valida
                    restoreLastValidCity();
                }
            }
            output.jsonParseResult = jsonParseResult;
        }

        return output;
    }

    /**
     * Aggiorna l'interfaccia utente con le informazioni della città.
     * Override sottoclassi se specifiche
     */
    protected void updateMainUI() {
        // Implementazione predefinita vuota
    }

    /**
     * Handler generico per aggiornare l'UI o gestire gli errori.
     */
    protected final boolean handleTaskOutput(TaskOutput output) {
        boolean success = false;

        // Shows toasts, so it must run on the main thread. For SUCCESS it expects jsonParseResult,
        // which doInBackground sets on every uncancelled SUCCESS.
        switch (output.taskResult) {
            case SUCCESS:
                JsonParseResult jsonParseResult = output.jsonParseResult;
                // Controlla se una città è stata trovata o aggiornata
                if (JsonParseResult.Status.CITY_NOT_FOUND.equals(jsonParseResult.getStatus())) {
                    // Già gestito in doInBackground()
                } else if (JsonParseResult.Status.JSON_EXCEPTION.equals(jsonParseResult.getStatus())) {
                    // Clears the cached weather for the current city so the payload that failed to
                    // parse is not loaded again.
                    HiddenSettingsUtils.cleanUpCachedWeather(VisibleSettingsUtils.getCurrentCity(context), context);
                    String errorJSON = "Error parsing JSON: " + jsonParseResult.getJson();
                    Log.e(TAG, errorJSON);
                    FirebaseCrashlyticsUtils.recordException(
                            "openweather_event",
                            "openweather_api_error",
                            "url: " + output.url + " \nMessage:" + errorJSON,
                            jsonParseResult.getException()
                    );
                    Toasty.error(context, R.string.msg_err_parsing_json, Toast.LENGTH_SHORT).show();
                } else {
                    // Aggiorna l'interfaccia dopo un aggiornamento riuscito
                    success = true;
                }
                break;
            case TOO_MANY_REQUESTS:
                Toasty.warning(context, R.string.msg_too_many_requests, Toast.LENGTH_SHORT).show();
                break;
            case INVALID_API_KEY:
                Toasty.error(context, R.string.msg_invalid_api_key, Toast.LENGTH_SHORT).show();
                break;
            case HTTP_ERROR:
                Toasty.error(context, R.string.msg_http_error, Toast.LENGTH_SHORT).show();
                break;
            case IO_EXCEPTION:
                Toasty.error(context, R.string.msg_poor_internet_connection, Toast.LENGTH_SHORT).show();
                break;
            case SSL_CERTIFICATE_ERROR:
                String currentUrl = output.url != null ? output.url : "null";
                String sslErrorMsg = output.taskError != null ? output.taskError.getMessage() : "null";
                Throwable sslErrorThrowable = output.taskError != null ? output.taskError : new Throwable("SSL Certificate Error");

                // Log dettagliato dell'errore SSL per debug
                String sslLogMessage = "SSL Certificate Error - URL: " + currentUrl + ", Message: " + sslErrorMsg;
                Log.d(TAG, sslLogMessage);

                // Recording su Firebase Crashlytics per tracking e analisi
                FirebaseCrashlyticsUtils.recordException(
                        "openweather_event",
                        "openweather_api_error",
                        sslLogMessage,
                        sslErrorThrowable
                );

                // Toast user-friendly che indica l'errore SSL senza entrare nei dettagli tecnici
                Toasty.error(context, R.string.msg_ssl_certificate_error, Toast.LENGTH_SHORT).show();
                break;
            case TASK_CANCELLED:
                // Task cancellato, nessun toast per l'utente
                Log.d(TAG, "Task cancelled - no user notification shown");
                break;
            default:
                // Tutti gli altri risultati
                Toasty.error(context, R.string.msg_generic_error, Toast.LENGTH_SHORT).show();
                break;
        }

        // Registra su Crashlytics ogni risultato diverso da SUCCESS per informazioni diagnostiche
        // (SUCCESS con errore di parsing JSON è già gestito sopra)
        if (!output.taskResult.equals(TaskResult.SUCCESS)) {
            String currentUrl = output.url != null ? output.url : "null";
            String errorMsg = output.taskError != null ? output.taskError.getMessage() : "null";
            String logTitle = output.taskResult.name();
            Throwable throwable = output.taskError != null ? output.taskError : new Throwable(output.taskResult.name());
            // Log dettagliato per debug
            String logMessage = "handleTaskOutput url: " + currentUrl + " \nMessage:" + errorMsg + " \nResult:" + logTitle;
            Log.d(TAG, logMessage);
            // Recording su Firebase
            FirebaseCrashlyticsUtils.recordException(
                    "openweather_event",
                    "openweather_api_error",
                    "url: " + currentUrl + " \nMessage:" + errorMsg + " \nResult:" + logTitle,
                    throwable);
        }
        // True only for SUCCESS with a parse status other than CITY_NOT_FOUND and JSON_EXCEPTION.
        return success;
    }

    /**
     * Esegue la chiamata in post-esecuzione sul thread principale.
     * Sostituisce AsyncTask.onPostExecute()
     */
    protected void onPostExecute(TaskOutput output) {
        // Runs before the result is examined, including on failures.
        updateMainUI();
        handleTaskOutput(output);
        if (listener != null) {
            if (output.taskResult == TaskResult.SUCCESS) {
                if (!JsonParseResult.Status.CITY_NOT_FOUND.equals(output.jsonParseResult.getStatus())) {
                    listener.onSuccess(null);
                }
            } else {
                // The listener receives the result name, for example "HTTP_ERROR", as its message.
                listener.onError(output.taskResult.name(), output.taskError);
            }
        }
    }

    /**
     * Eseguita quando il task viene cancellato prima del completamento.
     * Sostituisce AsyncTask.onCancelled()
     */
    protected void onCancelled(TaskOutput output) {
        Log.d(TAG, "Task was cancelled");
        if (listener != null) {
            // The output is not read, so a null output passed from the rejection path is accepted.
            listener.onError(TaskResult.TASK_CANCELLED.name(), new Exception("Task was cancelled"));
        }
        // Override sottoclassi se necessita di gestire gli annullamenti
    }

    /**
     * Carica il JSON da OpenWeather
     */
    private String makeRequest(TaskOutput output, String responseBody, Map<String, Object> taskParams) {
        // Controlla la cancellazione prima dell'esecuzione
        if (isCancelled()) {
            // This return is outside the try, so output.url is left unset.
            output.taskResult = TaskResult.TASK_CANCELLED;
            return responseBody;
        }

        // 200 Tutto ok.
        // 401 api key non valida
        // 429 Troppe richieste
        // Altri codici: errore HTTP
        Response response = null;
        String currentUrl = "not-set";

        try {
            // Ottiene l'URL OpenWeather richiesto
            URL finalURL = provideURL(taskParams);
            // MalformedURLException and UnsupportedEncodingException are IOExceptions, so a bad
            // URL ends up as IO_EXCEPTION in the catch below.
            currentUrl = finalURL != null ? finalURL.toString() : "null";

            // Log dell'URL richiesto
            Log.d("URL", currentUrl);

            // Controllo cancellazione prima della richiesta HTTP (operazione costosa)
            if (isCancelled()) {
                output.taskResult = TaskResult.TASK_CANCELLED;
                return responseBody;
            }

            // Richiesta GET con retry per gestire errori transitori di connessione
            response = ApiRequestUtils.executeGetWithRetry(currentUrl, context, ApiRequestUtils.Source.APP);

            // Controllo cancellazione dopo la richiesta HTTP per evitare operazioni inutili
            if (isCancelled()) {
                if (response != null) {
                    response.close();
                }
                output.taskResult = TaskResult.TASK_CANCELLED;
                return responseBody;
            }

            // The switch maps the status to a TaskResult. Only 200 reads the body; every other
            // code returns the input string.
            int responseCode = response.code();
            String responseString;

            output.httpStatusCode = responseCode;

            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    ResponseBody body = response.body();
                    // body.string() reads the whole body. A failure while reading goes to the
                    // IOException catch, not to SUCCESS.
                    responseString = (body != null) ? body.string() : "";
                    Log.d(TAG, "done successfully");
                    output.taskResult = TaskResult.SUCCESS;
                    break;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    Log.d(TAG, "invalid API key");
                    responseString = responseBody;
                    output.taskResult = TaskResult.INVALID_API_KEY;
                    break;
                // HttpURLConnection has no constant for 429.
                case 429:
                    Log.d(TAG, "too many requests");
                    responseString = responseBody;
                    output.taskResult = TaskResult.TOO_MANY_REQUESTS;
                    break;
                default:
                    Log.w(TAG, "http error " + responseCode);
                    responseString = responseBody;
                    output.taskResult = TaskResult.HTTP_ERROR;
                    break;
            }

            return responseString;

        } catch (IOException ioException) {
            // I retry sono già stati gestiti all'interno di executeGetWithRetry, quindi qui
            // gestiamo solo l'errore finale dopo che tutti i retry sono falliti
            ioException.printStackTrace();

            // Logging dettagliato per debugging, includendo URL e tipo di errore
            String errorMessage = ioException.getMessage();
            String errorType = ioException.getClass().getSimpleName();

            Log.w(TAG, "Request URL failed after all retries. URL: " + currentUrl + ", Error: " + errorType + " - " + errorMessage);

            // Gestione specifica dell'errore SSL - controlla se è un problema di certificato/chiave pubblica
            if (SSLCertificateUtils.isSSLCertificateError(ioException)) {
                output.taskResult = TaskResult.SSL_CERTIFICATE_ERROR;
            } else {
                // Tutti gli altri errori IO (timeout, connessione, rete, ecc.)
                output.taskResult = TaskResult.IO_EXCEPTION;
            }
            output.taskError = ioException;

            // Restituisce la stringa ricevuta invariata
            return responseBody;
        } finally {
            // Imposta sempre il valore dell'url
            output.url = currentUrl;
            // Runs on the early cancel returns inside the try as well, so the response is released
            // on every path that obtained one.
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Analizza la risposta JSON per estrarre i dati meteo
     */
    abstract protected JsonParseResult parseResponse(String responseBody, boolean loadedCachedResponse);

    /**
     * Fornisce l'URL di base dell'API OpenWeather
     */
    abstract protected String getAPIUrl();

    /**
     * Fornisce l'URL completo con la posizione specificata
     */
    private URL provideURL(Map<String, Object> taskParams) throws UnsupportedEncodingException, MalformedURLException {
        return AppUtils.getOpenWeatherApiURL(getAPIUrl(), taskParams, context);
    }

    private void restoreLastValidCity() {
        City currentCity = VisibleSettingsUtils.getCurrentCity(context);
        // Usa la città corrente se valida
        if (!AppUtils.isEmptyCity(currentCity)) {
            // Saves the current city again and refreshes the title. The previous city is used only
            // when the current one is empty. If both are empty, nothing changes.
            VisibleSettingsUtils.saveCurrentCity(currentCity, context);
            UIUtils.setActionbarTitle(currentCity, currentCity.getName(), 0, activity);
        } else { // altrimenti ripiega sulla città precedente
            currentCity = HiddenSettingsUtils.getPreviousCity(context);
            if (!AppUtils.isEmptyCity(currentCity)) {
                VisibleSettingsUtils.saveCurrentCity(currentCity, context);
                UIUtils.setActionbarTitle(currentCity, currentCity.getName(), 0, activity);
            }
        }
    }

    /**
     * Chiude un Closeable in modo sicuro
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException closeException) {
                Log.e("IOException Data", "Error occurred while closing stream");
            }
        }
    }
}
