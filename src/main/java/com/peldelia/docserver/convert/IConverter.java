/*
 * Contract for turning a source file into an HTML file, reporting a boolean result.
 */
package com.peldelia.docserver.convert;

public interface IConverter {
    public boolean toHtmlFile(String sourcePath, String destFile) throws Throwable;
}
