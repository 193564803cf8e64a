/*
 * Checked exception that can also carry a fault object of the same-named faults_xsd type, attached
 * after construction with setFaultMessage and read back with getFaultMessage.
 */
package com.tibco.spotfire.ws.pub._2013._03.library_xsd;

public class LibraryServiceException
    extends Exception
{

    private static final long serialVersionUID = 1617669171255L;
    /**
     * No constructor sets this, so it stays null until setFaultMessage is called.
     */
    private com.tibco.spotfire.ws.pub._2013._03.faults_xsd.LibraryServiceException faultMessage;

    public LibraryServiceException() {
        // With no arguments, the message is the fixed text "LibraryServiceException".
        super("LibraryServiceException");
    }

    public LibraryServiceException(String s) {
        super(s);
    }

    public LibraryServiceException(String s, Throwable ex) {
        super(s, ex);
    }

    public LibraryServiceException(Throwable ex) {
        super(ex);
    }

    public void setFaultMessage(com.tibco.spotfire.ws.pub._2013._03.faults_xsd.LibraryServiceException faultMessage) {
        this.faultMessage = faultMessage;
    }

    public com.tibco.spotfire.ws.pub._2013._03.faults_xsd.LibraryServiceException getFaultMessage() {
        return faultMessage;
    }

}
