package mj;

/**
 *	The UKEnglish objects hold words and phrases in UK English.
 */

public class UKEnglish extends English
{
}
