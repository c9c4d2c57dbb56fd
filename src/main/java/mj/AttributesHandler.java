package mj;

/**
 * Interface for objects that carry various attributes. Each attribute is given a String name, while
 * the values are all made Strings.
 */
public interface AttributesHandler {
	
	/**
	 * Names and values are exchanged as strings, so implementations convert values inside set.
	 */
	public abstract String[] getAttributesList();
	
	public abstract void set(String name, String value) throws Exception;
	
	public abstract String[] getAsStrings();

}
