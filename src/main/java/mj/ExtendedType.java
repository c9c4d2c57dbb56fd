package mj;

/**
 * A named validation field type defined in a properties file.
 */
public class ExtendedType
{
}
