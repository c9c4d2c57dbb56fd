/*
 * Declares access to a text's words and paragraphs: every word, per-paragraph word counts and
 * running totals, paragraph splitting by a comment delimiter and end-of-line marker, and words by
 * paragraph, paragraph range or count.
 */
package mj;

public interface ILanguage
{
	/**
	 * Name and two String parameter types of getParagraphs, the form Class.getMethod takes, so the
	 * method can be looked up reflectively on an implementing class.
	 */
	public final static String GET_PARAGRAPHS_METHOD_NAME = "getParagraphs"; 
	public final static Class[] GET_PARAGRAPHS_PARAMETER_TYPES = {"".getClass(), "".getClass()}; 
	
	public String[] getWords();
	
	public int[] getNumberOfWords();
	public int[] getCumulativeNumberOfWords();
	
	public String[] getParagraphs(String commentDelimiter, String endOfLineMarker) throws Exception;
	
	public String getParagraph(int paragraphNumber) throws Exception;
	
	public String[] getWords(int paragraphNumber) throws Exception;
	public String[] getWords(int fromParagraphNumber, int toParagraphNumber) throws Exception;
	public String[] getWords(int paragraphNumber, boolean includePosTag) throws Exception;
	public String[] getWords(int paragraphNumber, int numberOfWords, boolean includePosTags) throws Exception;
	
	public String[] getAllWords() throws Exception;
	public String[] getAllWords(int numberOfWords) throws Exception;
}
