/*
 * Holds two shared string constants: a charset name and a data variable name.
 */
package com.peldelia.docserver.convert;

public class Constants {
    public static final String UTF8 = "UTF8";
    public static final String DATAGRAM_VAR_NAME = "data";
}
