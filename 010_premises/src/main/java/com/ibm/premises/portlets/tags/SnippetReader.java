package com.ibm.premises.portlets.tags;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

final class SnippetReader {

	final static String cpr = "Licensed Materials - Property of Example Vendor. All rights reserved.";

  
  private final List snippets = new ArrayList();
  private int counter = 0;
  
  SnippetReader(final Class clazz, final String fileName) throws IOException {
  
    LineNumberReader reader = this.getSnippetReader(clazz, fileName);
    addSnippets(reader, snippets);
  
  }


  public final boolean hasMoreElements() {
    if (counter < snippets.size())
      return true;
    return false;
  }

  public final String nextSnippet() {
    String next = (String) snippets.get(counter++);
    return next; 
  }

  private final LineNumberReader getSnippetReader(Class instance, String fileName) throws IOException {
    InputStream in = instance.getResourceAsStream(fileName);
    if (in == null) {
      System.err.println("ResourceInputStream is null!!");
      return null;
    }
    LineNumberReader lineRead = new LineNumberReader(new InputStreamReader(in));
    return lineRead;
  }


  /**
   * Reads the lines from the given input and adds 
   * the non-empty ones to the List. Ignores every
   * line starting with a '#'.
   */
  private final void addSnippets ( LineNumberReader reader, List snippetList )
      throws IOException {
    String line;
    while ((line = reader.readLine()) != null ) {
      line = line.trim();
      if (line.length() > 0 && line.startsWith("#") == false)
        snippetList.add(line);
    }
  }


}
