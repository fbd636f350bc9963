package com.jalnevo.retrofit.Response;

/**
 * The camera's osc/state. Only whether the camera answers is read, not the state itself.
 */
public class ThetaStateResponse {
}
