package app.service;

/**
 * Receives the data a client request produced.
 */
public abstract class BaseCallback {
   public abstract void onResult(ResultData data);
}
