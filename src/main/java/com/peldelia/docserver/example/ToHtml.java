package com.peldelia.docserver.example;

import com.peldelia.docserver.convert.OpenOfficeConverter;

/**
 * Example: converts args[0] into args[1] through the office on the configured port.
 */
public class ToHtml {
    public static void main(String[] args) throws Throwable {
        if (!OpenOfficeConverter.startService(true)) {
            System.err.println("office not reachable; start it as README.md says");
            System.exit(1);
        }
        System.out.println(new OpenOfficeConverter().toHtmlFile(args[0], args[1]));
        OpenOfficeConverter.stopService();
    }
}
