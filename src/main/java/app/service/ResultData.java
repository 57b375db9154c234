package app.service;

/**
 * The data that a BaseCallback receives.
 */
public final class ResultData {
}
