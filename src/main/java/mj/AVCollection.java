package mj;

import java.util.ArrayList;

public class AVCollection {
/*
 * The AVCollection class holds an arbitrary number of AV items (IE attribute-value pairs)
 */

  private static final ArrayList<AV> DEFAULT_ITEMS = new ArrayList<AV>();

  private ArrayList<AV> items = AVCollection.DEFAULT_ITEMS;

  public AVCollection() {
  // public AVCollection()
  //
  // Sample call:
  //  AVCollection avc = new AVCollection();
    items = new ArrayList<AV>();
  }

  public AVCollection (String httpString) throws Exception {
  // public AVCollection (String httpString)
  //
  // Sample call:
  //  AVCollection avc = new AVCollection("filename=Customers&pageSize=15&columns=id=number&firstname=alphanumeric");
    if (httpString == null)
      throw new Exception ("*** Uninitialised argument");
    httpString = httpString.trim();
    if (httpString.length() == 0) {
      items = new ArrayList<AV>();
      return;
    }

    ArrayList<AV> itemList = new ArrayList<AV>();

    // The split argument is treated as a regular expression; "&" has no special meaning in a
    // regex, so it splits literally. Empty parts, as in "a=1&&b=2", reach the AV constructor and
    // throw.
    for (String part: httpString.split("&")) { // split takes a regular expression
      // The '=' separator is required, so a part without '=' throws. A part such as "a=b=c" keeps
      // "b=c" as its value.
      AV av = new AV (part,"=".charAt(0));
      // AV's setAttribute already desanitises, so the attribute is decoded twice in all here, and
      // the value twice through setValue as well.
      av.setAttribute (Utilities.httpDesanitise(av.getAttribute()));
      av.setValue     (Utilities.httpDesanitise(av.getValue()));
      itemList.add (av);
    }
    setItems (itemList);
  }

  public AVCollection (AV[] items) throws Exception
  // public AVCollection (AV[] items)
  //
  // Sample call:
  //  AVCollection avc = new AVCollection(items);
  {
    if (items == null)
      throw new Exception ("*** Uninitialised argument");

    ArrayList<AV> itemList = new ArrayList<AV>();

    for (AV av:items) itemList.add(av);
    setItems (itemList);
  }

  public AVCollection (ArrayList<AV> itemList) throws Exception
  // public AVCollection (ArrayList<AV> itemList)
  //
  // Sample call:
  //  AVCollection avc = new AVCollection(itemList);
  {
    if (itemList == null)
      throw new Exception ("*** Uninitialised argument");
    // The caller's list is stored as it is, not copied, so later changes on either side are
    // visible to both.
    setItems (itemList);
  }

  public AVCollection (AV item) throws Exception
  // public AVCollection (AV item)
  //
  // Sample call:
  //  AVCollection avc = new AVCollection(item);
  {
    if (item == null)
      throw new Exception ("*** Uninitialised argument");

    ArrayList<AV> itemList = new ArrayList<AV>();
    itemList.add (item);
    setItems (itemList);
  }

  public ArrayList<String> getAsXMLLines (String elementName) throws Exception
  // public ArrayList<String> getAsXMLLines (String elementName)
  // Return XML representation of AVCollection object as array of separate lines
  //
  // Sample call:
  //  ArrayList<String> lines = avc.getAsXMLLines("elementName");
  {
    if (elementName == null || elementName.length() == 0)
      throw new Exception ("*** Uninitialised argument");
    if (items == null)
      throw new Exception ("*** Attempt to obtain items before initialisation");

    ArrayList<String> lines = new ArrayList<String>();
    String     singular = Utilities.getSingular(elementName);
    lines.add("<" + elementName + ">");
    for (AV item: items) {
      for (String line: item.getAsXMLLines(singular)) lines.add("  " + line);
    }
    lines.add("</" + elementName + ">");
    return lines;
  }

  public void add (AV[] avPairs) throws Exception
  // public void add (AV[] avPairs)
  //
  // Sample call:
  //  avc.add(avPairs);
  {
    if (avPairs == null)
      throw new Exception ("*** Uninitialised argument");
    if (avPairs.length == 0) return;

    for (AV av:avPairs) add (av);
  }

  public void add (ArrayList<AV> avList) throws Exception
  // public void add (ArrayList<AV> avList)
  //
  // Sample call:
  //  avc.add(avList);
  {
    if (avList == null)
      throw new Exception ("*** Uninitialised argument");
    if (avList.size() == 0) return;

    for (AV av:avList) add (av);
  }

  public void add (String attribute, String value) throws Exception
  // public void add (String attribute, String value)
  //
  // Sample call:
  //  AVCollection avc = new AVCollection("a?b=3$5");
  //  avc.add("a","b3$c");
  {
    if (attribute == null || attribute.trim().length() == 0 || value == null)
      throw new Exception ("*** Uninitialised argument(s)");

    // Both the attribute and the value are trimmed here, unlike setValue, which keeps surrounding
    // spaces.
    AVCollection.this.add (new AV(attribute.trim(),value.trim()));
  }

  public void add (AV av) throws Exception
  // public void add (AV av)
  //
  // Sample call:
  //  AVCollection avc = new AVCollection("a?b=3$5");
  //  avc.add(new AV("a","b3$c"));
  {
    if (av == null)
      throw new Exception ("*** Uninitialised argument");

    if (items == null) items = new ArrayList<AV>();
    items.add (av);
  }

  public boolean contains (String attribute) throws Exception
  // public boolean contains (String attribute)
  //
  // Sample call:
  //  AVCollection avc = new AVCollection("a?b=3$5");
  //  boolean contains = avc.contains("a");
  {
    if (attribute == null || attribute.trim().length() == 0)
      throw new Exception ("*** Uninitialised argument");

    // No items => vacuous
    if (items == null || items.size() == 0) return false;

    // Attribute names are matched ignoring case and after decoding. More than one match throws
    // instead of picking one, so every lookup also checks for uniqueness.
    attribute = Utilities.httpDesanitise(attribute.trim());
    boolean returnValue = false;
    for (AV av: items) {
      if (av.getAttribute().equalsIgnoreCase(attribute)) {
        if (returnValue) // Already found this
          throw new Exception ("*** Duplicate attribute: " + attribute + " in (" + toHttpString() + ")");
        returnValue = true;
      }
    }
    return returnValue;
  }

  public String get (String attribute) throws Exception
  // public String get (String attribute)
  //
  // Sample call:
  //  AVCollection avc = new AVCollection("a?b=3$5");
  //  String value = avc.get("a");
 {
    if (attribute == null || attribute.trim().length() == 0)
      throw new Exception ("*** Uninitialised argument");
    // contains throws on duplicates, so the loop below reaches at most one matching item.
    if (!contains(attribute))
      throw new Exception ("*** Unknown attribute: " + attribute + " in (" + toHttpString() + ")");

    attribute = Utilities.httpDesanitise(attribute.trim());
    String returnValue = null;
    for (AV av: items) {
      // The value is returned as stored; the http-string constructor has already decoded it.
      if (av.getAttribute().equalsIgnoreCase(attribute)) return av.getValue();
    }
    // This is reached only if no item matches, which contains has already ruled out; it is kept as
    // a guard.
    if (returnValue == null)
      throw new Exception ("*** Cannot locate attribute: " + attribute + " in (" + toHttpString() + ")");

    return returnValue;
  }

  public String toHttpString () throws Exception
  // public String toHttpString ()
  //
  // Sample call:
  //  AVCollection avc = new AVCollection("a?b=3$5");
  //  String s = avc.toHttpString ();
  {
    return getAsHttpGetString();
  }

  public String toHttpGetString () throws Exception
  // public String toHttpGetString ()
  //
  // Sample call:
  //  AVCollection avc = new AVCollection("a?b=3$5");
  //  String s = avc.toHttpGetString ();
  {
    return getAsHttpGetString();
  }

  public String getAsHttpString () throws Exception
  // public String getAsHttpString ()
  {
    return getAsHttpGetString();
  }

  public String getAsHttpGetString () throws Exception
  // public String getAsHttpGetString ()
  //
  // Sample call:
  //  AVCollection avc = new AVCollection("a?b=3$5");
  //  String s = avc.getAsHttpGetString ();
  {
    String string = "";
    if (items != null && items.size() > 0) {
      // The first item has no leading "&", and every later item does. Two items give "a=1&b=2".
      String separator = ""; // Avoid prepending a conjunction to the first item
      for (AV av:items) {
        // A null entry can only come from a list passed to setItems or the list constructor,
        // because add rejects nulls.
        if (av == null) throw new Exception ("*** Item is null in AV array");
        string = string + separator + Utilities.httpSanitise(av.getAttribute()) + "=" + Utilities.httpSanitise(av.getValue());
        separator = "&";
      }
    }
    return string;
  }

  public AV[] getItems()
  // public AV[] getItems()
  //
  // Sample call:
  //  AVCollection avc = new AVCollection("a?b=3$5");
  //  AV[] items = avc.getItems();
  {
    return getItemsAsArray();
  }

  public AV[] getItemsAsArray()
  // public AV[] getItemsAsArray()
  //
  // Sample call:
  //  AVCollection avc = new AVCollection("a?b=3$5");
  //  AV[] items = avc.getItemsAsArray();
  {
    if (items == null) items = new ArrayList<AV>();
    AV[] array = new AV[items.size()];
    array = items.toArray(array);
    return array;
  }

  public ArrayList<AV> getItemsAsList()
  // public ArrayList<AV> getItemsAsList()
  //
  // Sample call:
  //  AVCollection avc = new AVCollection("a?b=3$5");
  //  ArrayList<AV> items = avc.getItemsAsList();
  {
    if (items == null) items = new ArrayList<AV>();
    // The internal list itself is returned, not a copy, so changes the caller makes alter this
    // collection.
    return items;
  }

  public void setItems (ArrayList<AV> items) throws Exception
  // public void setItems (ArrayList<AV> items)
  //
  // Sample call:
  //  AVCollection avc = new AVCollection("a?b=3$5");
  //  ArrayList<AV> items = new ArrayList<AV>();
  //  avc.setItems(items);
  {
    if (items == null)
      throw new Exception ("*** Uninitialised argument");
    this.items = items;
  }

  @Override
  public String toString() {
  // public String toString()
  //
  // Sample call:
  //  avc.toString()
    return "items:" + items;
  }

  public String toString (String delimiter) {
  // public String toString (String delimiter)
  //
  // Sample call:
  //  avc.toString(":")
    return items + "";
  }

  public static void main (String[] argStrings) throws Exception
  //  public static void main (String[] argStrings)
  //
  // Sample call:
  //  java mj.AVCollection
  {
      // The sample has ',', ';', '?' and a second '=' in its value. Only the first '=' splits it,
      // so everything after that stays in the value.
      String string = "file = /Volumes,X/Ele=men;ts/a?.txt";
      AVCollection avc = new AVCollection(string);
      System.out.println("String (" + string + ")");
      System.out.println("Http   (" + avc.getAsHttpString() + ")");
      System.out.println("Normal (" + avc.getItems()[0].toString("=") + ")");
  }
}
