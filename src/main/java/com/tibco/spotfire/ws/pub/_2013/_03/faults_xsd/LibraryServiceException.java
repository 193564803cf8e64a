/*
 * Carries the message text of a library service fault; it is null until setMessage is called.
 */
package com.tibco.spotfire.ws.pub._2013._03.faults_xsd;

public class LibraryServiceException {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
