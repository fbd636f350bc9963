/*
 * Stand-in for OkGo (com.lzy.okgo): the state of one download, which the app's listeners do not
 * read.
 */
package com.lzy.okgo.model;

public class Progress {
}
