package com.ibm.se.installer.utils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
* Reads an input stream to its end on its own thread, keeps the text in
* result and prints it.
*/
public class HandleInputStreamThread extends Thread
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    InputStream stream;
    /**
     * This field is static and shared by every instance, so it holds the text of whichever thread
     * finished last.
     */
    public static String result;

    @Override
    public void run()
    {
        // Characters are decoded with the platform default charset.
        InputStreamReader reader = new InputStreamReader(stream);
        char[] chars = new char[1024];
        int read =0;
        //read from input stream to get buffer
        CharArrayWriter writer = new CharArrayWriter();

        try
        {
            // Reads up to 1024 chars per pass until -1, so run ends only when the stream's writer
            // closes it.
            while ((read =reader.read(chars, 0, chars.length)) != -1){
                writer.write(chars,0,read);
            }
            // result is set only after a full read; after an IOException it keeps its earlier
            // value.
            result = writer.toString();
            System.out.println(result);
        } catch (IOException e)
        {
			e.printStackTrace();
		}
    }

    public HandleInputStreamThread(InputStream stream)
    {
        this.stream = stream;
    }
}
