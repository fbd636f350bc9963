package com.lorrabex.scan.retrofit.response.theta;

import com.google.gson.JsonObject;

/**
 * The camera's answer to a command: state "inProgress" (with id), "done" (with results) or
 * "error".
 */
public class CommandExecuteRet {
    public String state;
    public String id;
    public JsonObject results;
    public Progress progress;
    public Error error;

    public static class Progress {
        public double completion;
    }

    public static class Error {
        public String message;
    }

    public static class TakePicture {
        public String fileUrl;
    }
}
