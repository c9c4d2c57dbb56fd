package mj;

/**
 * An object whose scalar properties can be listed (all, mandatory or optional) and
 * read or written as one-line text by name.
 */
public interface IScalarTypesAccessorMethods
{
	/**
	 * ClassBuilder writes these methods into every class it generates.
	 */
	public String[] getPropertyNames() throws Exception;
	public String[] getMandatoryPropertyNames() throws Exception;
	public String[] getOptionalPropertyNames() throws Exception;
	public void set(String property, String value) throws Exception;
	public String getAsString(String property) throws Exception;
}
