package com.alibaba.wireless.windvane.web;

/**
 * The "ali1688" object pages call: invoke(name, argsJsonArray) runs the handler registered under name and returns
 * its result as JSON.
 */
public interface JsHandlerInterface {

    String invoke(String name, String args);
}
