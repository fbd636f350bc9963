package com.jalnevo.retrofit.Response;

import com.google.gson.JsonObject;

/**
 * The camera's osc/state.
 */
public class ThetaStateResponse {
    public String fingerprint;
    public JsonObject state;
}
