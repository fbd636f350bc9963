package com.lorrabex.scan.retrofit.request.theta;

/**
 * Asks for the state of a command that is still in progress.
 */
public class CommandStatusReqData {
    public final String id;

    public CommandStatusReqData(String id) {
        this.id = id;
    }
}
