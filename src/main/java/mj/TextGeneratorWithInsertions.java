/*
 * Generates random pseudo-Latin paragraphs with dates, login-style codes, sixteen-digit card-like
 * numbers and bank-account-style numbers mixed in, building a plain-text version and an HTML
 * version side by side. main picks an id that no file in the target directory starts with, then
 * getText builds the document. It validates the date range, stores it in the shared fromDate and
 * toDate fields, and calls getParagraph repeatedly. getParagraph wraps words at 80 characters and
 * draws insertions from getDate, addEnclosure and the other generators. uniqueId must be set
 * before getText runs, because the HTML header embeds it.
 */
package mj;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class TextGeneratorWithInsertions
{
	/**
	 * A word or insertion starts a new line when its length plus one separator plus the current
	 * line length would exceed this.
	 */
	private static final int LINE_LENGTH = 80 ;
	
	/**
	 * Upper bound for random.nextInt in every percentage test, and the total that each set of
	 * option weights below adds up to.
	 */
	private static final int MAXIMUM = 100 ;

	/**
	 * A word triggers an insertion when random.nextInt(MAXIMUM) >= 95, which is 5 of the 100
	 * possible values.
	 */
	private static final int INSERTION_FREQUENCY = 95 ;
	/**
	 * Equals 5; getDate keeps a date part when random.nextInt(MAXIMUM) > 5, so 94 of 100 values
	 * keep it.
	 */
	private static final int INCLUSION_FREQUENCY = MAXIMUM - INSERTION_FREQUENCY ;
	/**
	 * getDate builds a fully random date only when random.nextInt(MAXIMUM) > 90, which is 9 of 100
	 * values; otherwise it picks a time inside the from/to range.
	 */
	private static final int RANDOM_FREQUENCY = 90 ;
	/**
	 * An insertion stays a standalone word when random.nextInt(MAXIMUM) < 90; the other 10 of 100
	 * values embed it inside the current word.
	 */
	private static final int EMBED_FREQUENCY = RANDOM_FREQUENCY ;
		
	/**
	 * Option codes handled by the switch in getParagraph, which throws on any other value.
	 */
	private static final int DATE_INSERTION = 0 ;
	private static final int UNIVERSITY_LOGIN_INSERTION = 1 ;
	private static final int CREDIT_CARD_INSERTION = 2 ;
	private static final int BANK_ACCOUNT_INSERTION = 3 ;
	private static final int LAST_INSERTION_OPTION = 3 ;
	private static final int DATE_INSERTION_FREQUENCY = 50 ;
	private static final int UNIVERSITY_LOGIN_INSERTION_FREQUENCY = 15 ;
	private static final int CREDIT_CARD_INSERTION_FREQUENCY = 15 ;
	/**
	 * Takes the rest of MAXIMUM: 100 - (50 + 15 + 15) = 20, so the four insertion weights total
	 * 100.
	 */
	private static final int BANK_ACCOUNT_INSERTION_FREQUENCY = 
		MAXIMUM -
		(DATE_INSERTION_FREQUENCY + 
		 UNIVERSITY_LOGIN_INSERTION_FREQUENCY +
		 CREDIT_CARD_INSERTION_FREQUENCY) ;

	/**
	 * Codes handled by the switch in addEnclosure, which throws on any other value.
	 */
	private static final int NOTHING		= 0 ;
	private static final int ROUND_BRACKETS	= 1 ;
	private static final int SQUARE_BRACKETS= 2 ;
	private static final int ANGLE_BRACKETS	= 3 ;
	private static final int SINGLE_QUOTES	= 4 ;
	private static final int DOUBLE_QUOTES	= 5 ;
	private static final int LAST_ENCLOSURE_OPTION = DOUBLE_QUOTES ;
	private static final int NOTHING_FREQUENCY	= 50 ;
	private static final int ROUND_BRACKETS_FREQUENCY = 10 ;
	private static final int SQUARE_BRACKETS_FREQUENCY = 10 ;
	private static final int ANGLE_BRACKETS_FREQUENCY = 10 ;
	private static final int SINGLE_QUOTES_FREQUENCY = 10 ;
	/**
	 * Works out to 100 - (50 + 10 + 10 + 10 + 10) = 10, so the six enclosure weights total 100.
	 */
	private static final int DOUBLE_QUOTES_FREQUENCY =
		(MAXIMUM -
		(NOTHING_FREQUENCY + 
		 ROUND_BRACKETS_FREQUENCY +
		 SQUARE_BRACKETS_FREQUENCY +
		 ANGLE_BRACKETS_FREQUENCY +
		 SINGLE_QUOTES_FREQUENCY)) ;
	
	/**
	 * One generator shared by every method, so each random choice in the document draws from the
	 * same sequence in call order.
	 */
	private static final Random random = new Random() ;
	
	/**
	 * getText sets both after validating the range, and getDate reads them, so getDate must not
	 * run before getText has set them.
	 */
	private static Calendar fromDate = null ;
	private static Calendar toDate = null ;
	
	/**
	 * initialise refills these on every getText call with an option code and a weight per slot;
	 * the last slot repeats the final code with weight 0.
	 */
	private static final IV[] insertionOptions = new IV[5] ;
	private static final IV[] enclosureOptions = new IV[7] ;
	
	/**
	 * Written before the paragraphs, with %id% replaced by uniqueId; each link calls the footer
	 * script's show with a type and a class name.
	 */
	private static final String[] htmlHeaderLines =
	{
		"<html>",
		"<title>Text Generation</title>",
		"<link type='text/css' rel='stylesheet' href='http://styles.example/Teaching/styles/textGeneration.css' />",
		"<body>", 		
		"<div style='position: absolute; left: 20%; width: 60%; top: 0'>",
		"<p style='font-size: 16; font-weight: bold; text-align: left'>Generated Text (%id%)</p>",
		"<table border='1' cellpadding='3' cellspacing='0' width='60%'>",
		"  <caption><b>Inserted Text</b></caption>",
		"  <tr>",
		"    <th><a href='javascript:show(\"insertion\", \"Date\")'>Date</a></th>",
		"    <th><a href='javascript:show(\"insertion\", \"BankAccount\")'>Bank Account</a></th>",
		"    <th><a href='javascript:show(\"insertion\", \"CreditCard\")'>Credit Card</a></th>",
		"    <th><a href='javascript:show(\"insertion\", \"Login\")'>Login</a></th>",
		"  </tr>",
		"</table>",
		"<br />",
		"<table border='1' cellpadding='3' cellspacing='0' width='60%'>",
		"  <caption><b>Embedded Text</b></caption>",
		"  <tr>",
		"    <th><a class='embedded' href='javascript:show(\"embedded\", \"Date\")'>Date</a></th>",
		"    <th><a class='embedded' href='javascript:show(\"embedded\", \"BankAccount\")'>Bank Account</a></th>",
		"    <th><a class='embedded' href='javascript:show(\"embedded\", \"CreditCard\")'>Credit Card</a></th>",
		"    <th><a class='embedded' href='javascript:show(\"embedded\", \"Login\")'>Login</a></th>",
		"  </tr>",
		"</table>",
		"<br />"
	} ;
	
	/**
	 * The script resets every span, then makes bold and italic those whose class equals type +
	 * which, colouring insertions blue and embedded text red.
	 */
	private static final String[] htmlFooterLines =
	{
		"</div>",
		"</body>",
		"<script type='text/javascript'>",
		"function show(type, which)",
		"{",
		"	var className = type + which",
		"",
		"	var elements = document.getElementsByTagName(\"span\")",
		"",
		"	for (var i = 0; i < elements.length; i++)",
		"	{",
		"		elements[i].style.fontWeight = \"normal\"",
		"		elements[i].style.fontStyle = \"normal\"",
		"		elements[i].style.color = \"#000000\"",
		"	}",
		"	",
		"	for (var i = 0; i < elements.length; i++)",
		"	{",
		"		if (elements[i].className == className)",
		"		{",
		"			elements[i].style.fontWeight = \"bold\"",
		"			elements[i].style.fontStyle = \"italic\"",
		"	",
		"			if (type == \"insertion\")",
		"			{",
		"				elements[i].style.color = \"#0000ff\"",
		"			}",
		"			else",
		"			{",
		"				elements[i].style.color = \"#ff0000\"",
		"			}",
		"		}",
		"	}",
		"}",
		"</script>",
		"</html>"		
	} ;

	/**
	 * Prefixes for the span classes built in getParagraph; joined with the insertion class they
	 * must give the names the footer script compares, such as insertionDate or embeddedLogin.
	 */
	private static final String[] types =
	{
		"insertion",
		"embedded"
	} ;
		
	private static final String[] classNames =
	{
		"Date",
		"BankAccount",
		"CreditCard",
		"Login"
	} ;
	
	/**
	 * Set by main before getText, which substitutes it into the HTML header; it stays empty when
	 * getText is called without main.
	 */
	private static String uniqueId = "" ;
	
	/**
	 * With no arguments, both versions go to standard output under "Text" and "HTML" headings with
	 * a tab indent. A first argument names a directory, created if absent, that receives <id>.txt
	 * and <id>.html, and the id is then printed. Any exception, including an unusable directory,
	 * goes to Utilities.reportException.
	 */
	public static void main(String[] argStrings) throws Exception
	{
		try
		{
			boolean display = true ;
			
			File directory = null ;
			
			// Any argument switches to file output; the same array also goes to getText, which
			// reads the date arguments from it.
			if (argStrings.length > 0)
			{
				display = false ;

				directory = new File(argStrings[0]) ;
				
				if (!directory.exists())
				{
					// mkdirs reports failure only through its return value, so existence is
					// checked again afterwards.
					directory.mkdirs() ;					
					
					if (!directory.exists())
					{
						throw new Exception("*** Cannot locate directory ***") ;
					}
				}
				
				if (!directory.isDirectory())
				{
					throw new Exception("*** 'directory' is a file ***") ;
				}
			}
			
			// Must come before getText, which fills the header's %id% from uniqueId while it
			// builds the text.
			uniqueId = TextGeneratorWithInsertions.getUniqueId(directory) ;

			TextGeneration text = TextGeneratorWithInsertions.getText(argStrings) ;
			
			PrintStream out = null ;
			
			if (display)
			{
				out = System.out ;
			}
			else
			{
				out = new PrintStream(directory.getPath() + "/" + uniqueId + ".txt") ;
			}							
			
			String indent = "" ;
			
			if (display)
			{
				out.println("Text") ;
				
				indent = "\t" ;
			}
			
			for (String line : text.getLines())
			{
				out.println(indent + line) ;
			}
			
			if (display)
			{
				out.println("HTML") ;
			}
			else
			{
				// The text file is closed before the same variable is reused for the HTML file.
				out.close() ;
				out = new PrintStream(directory.getPath() + "/" + uniqueId + ".html") ;
			}
			
			for (String line : text.getHtmlLines())
			{
				out.println(indent + line) ;
			}			
			
			if (!display)
			{
				out.close() ;
				
				System.out.println("Id: " + uniqueId) ;
			}
		}
		catch (Exception e) 
		{ 
			Utilities.reportException(e) ; 
		}
	}

	/**
	 * Builds ids of three groups of four random hex digits joined by hyphens, such as
	 * 3f0a-91c2-d7b4, and retries until no regular file in the directory has a name starting with
	 * the id. With a null directory, or one that is empty or can't be listed, the first id is
	 * accepted; subdirectories are ignored.
	 */
	private static String getUniqueId(File directory) throws Exception
	{
		// A non-null directory must already exist and be a directory; main ensures this before
		// calling.
		if ((directory != null) && (!directory.exists() || !directory.isDirectory()))
		{
			throw new Exception("*** Uninitialised argument") ;
		}
		
		boolean finished = false ;
		
		String id = "" ;
		
		String hexDigits = "0123456789abcdef" ;
		
		do
		{
			id = "" ;
			
			String idParts[] = new String[3] ;
			
			for (int i = 0; i < idParts.length; i++)
			{
				idParts[i] = "" ;
				
				for (int j = 0; j < 4; j++)
				{
					idParts[i] = idParts[i] + hexDigits.charAt(random.nextInt(hexDigits.length())) ;
				}
			}
			
			id = Utilities.join(idParts, "-") ;
			
			if (directory == null)
			{
				finished = true ;
			}
			else
			{
				File[] entries = directory.listFiles() ;
				
				if ((entries == null) || (entries.length == 0))
				{
					finished = true ;
				}
				else
				{
					// The id is unique if no existing file name starts with it
					
					finished = true ;
					
					for (File entry : entries)
					{
						if (entry.isFile())
						{
							if (entry.getName().startsWith(id))
							{
								finished = false ;		
								
								break ;
							}
						}
					}
				}
			}
		}
		while (!finished) ;
		
		return id ;
	}
	
	/**
	 * Rebuilds both option tables on every getText call, passing each slot its code and then its
	 * weight.
	 */
	private static void initialise() throws Exception
	{
		insertionOptions[0] = new IV(DATE_INSERTION, DATE_INSERTION_FREQUENCY) ;
		insertionOptions[1] = new IV(UNIVERSITY_LOGIN_INSERTION, UNIVERSITY_LOGIN_INSERTION_FREQUENCY) ;
		insertionOptions[2] = new IV(CREDIT_CARD_INSERTION, CREDIT_CARD_INSERTION_FREQUENCY) ;
		insertionOptions[3] = new IV(BANK_ACCOUNT_INSERTION, BANK_ACCOUNT_INSERTION_FREQUENCY) ;		
		insertionOptions[4] = new IV(BANK_ACCOUNT_INSERTION, 0) ;		
		
		enclosureOptions[0] = new IV(NOTHING, NOTHING_FREQUENCY) ;
		enclosureOptions[1] = new IV(ROUND_BRACKETS, ROUND_BRACKETS_FREQUENCY) ;
		enclosureOptions[2] = new IV(SQUARE_BRACKETS, SQUARE_BRACKETS_FREQUENCY) ;
		enclosureOptions[3] = new IV(ANGLE_BRACKETS, ANGLE_BRACKETS_FREQUENCY) ;
		enclosureOptions[4] = new IV(SINGLE_QUOTES, SINGLE_QUOTES_FREQUENCY) ;
		enclosureOptions[5] = new IV(DOUBLE_QUOTES, DOUBLE_QUOTES_FREQUENCY) ;
		enclosureOptions[6] = new IV(DOUBLE_QUOTES, 0) ;
		
	}
	
	/**
	 * Wrapper that returns only the plain-text lines of a fresh generation.
	 */
	public static String[] getTextLines(String[] argStrings)
	throws Exception
	{
		return getText(argStrings).getLinesAsArray() ;
	}
	
	/**
	 * Reads the optional from_date and to_date arguments, defaulting to 180 days either side of
	 * now, and validates them. It then assembles the header, 5 to 14 paragraphs and the footer. It
	 * throws on an ill-formed date, or when from is not strictly before to.
	 */
	public static TextGeneration getText(String[] argStrings)
	throws Exception
	{
		initialise() ;
		
		String[] requiredArguments = { } ;
		String[] optionalArguments = "from_date, to_date".split("[ ]*,[ ]*") ;
		String[] enclosureOptionalArguments = { } ;

		// The first argument, when there is one, is main's output directory, so it fills the first slot.
		ArgumentsManager.initialise(argStrings, "", "directory," + Utilities.join(optionalArguments, ",")) ;
		
		// The defaults start with an asterisk so the check below sends them through translateDate;
		// a user value that starts with one goes the same way.
		String fromDateString = ArgumentsManager.get(optionalArguments[0], "*** today - 180 ***") ;
		String toDateString = ArgumentsManager.get(optionalArguments[1], "*** today + 180 ***") ;
		
		if (fromDateString.startsWith("*"))
		{
			fromDateString = translateDate("from", fromDateString) ;
		}
		
		if (toDateString.startsWith("*"))
		{
			toDateString = translateDate("to", toDateString) ;
		}
		
		// Accepts four digits followed by two to five groups of a hyphen and two digits, so three
		// to six parts in all.
		if (!fromDateString.matches("^[0-9]{4}(\\-[0-9]{2}){2,5}$"))
		{
			throw new Exception("*** Ill-formed from date (" + fromDateString + ") ***") ;
		}
		
		if (!toDateString.matches("^[0-9]{4}(\\-[0-9]{2}){2,5}$"))
		{
			throw new Exception("*** Ill-formed to date (" + toDateString + ") ***") ;
		}
		
		long fromDateInMillis = Utilities.getTimestamp(fromDateString) ;
		long toDateInMillis = Utilities.getTimestamp(toDateString) ;
		
		// Equal timestamps are rejected too, which keeps the range used by getDate above zero
		// milliseconds.
		if (fromDateInMillis >= toDateInMillis)
		{
			throw new Exception("*** From date (" + fromDateString + ") is not before to date (" + toDateString + ") ***") ;
		}
		
		// Compute fromDate and toDate
		
		fromDate = Calendar.getInstance() ;
		fromDate.setTimeInMillis(fromDateInMillis) ;
		toDate = Calendar.getInstance() ;
		toDate.setTimeInMillis(toDateInMillis) ;
		
		TextGeneration allLines = new TextGeneration() ;
		
		// Gives 5 to 14 paragraphs, since nextInt(10) yields 0 to 9.
		int numberOfParagraphs = 5 + random.nextInt(10) ;		
		
		for (String htmlHeaderLine : htmlHeaderLines)
		{
			int position = htmlHeaderLine.indexOf("%id%") ;
			
			if (position >= 0)
			{
				// 4 is the length of "%id%"; the text on either side is kept and only the token is
				// replaced.
				String before = (position > 0) ? htmlHeaderLine.substring(0, position) : "" ;
				String after = ((position + 4) >= htmlHeaderLine.length()) ? "" : htmlHeaderLine.substring(position + 4) ;
				
				htmlHeaderLine = before + uniqueId + after ;
			}
			
			allLines.addHtmlLine(htmlHeaderLine) ;
		}
		
		allLines.addHtmlLine("<p class='textGeneration'>") ;
		
		for (int i = 0; i < numberOfParagraphs; i++)
		{
			// Each paragraph after the first is preceded by a blank text line, and the HTML
			// paragraph element is closed and reopened.
			if (i > 0)
			{
				allLines.addLine("") ;
				
				allLines.addHtmlLine("</p>") ;
				allLines.addHtmlLine("<p class='textGeneration'>") ;
			}
			
			TextGeneration text = TextGeneratorWithInsertions.getParagraph() ;
			
			for (String line : text.getLines())
			{
				allLines.addLine(line) ;
			}
		
			for (String line : text.getHtmlLines())
			{
				// HTML paragraph lines are indented two spaces inside their paragraph element.
				allLines.addHtmlLine("  " + line) ;
			}
		}
		
		allLines.addHtmlLine("</p>") ;
		
		for (String htmlFooterLine : htmlFooterLines)
		{
			allLines.addHtmlLine(htmlFooterLine) ;
		}
		
		return allLines ;
	}
	
	/**
	 * Turns "*** today - 180 ***" into "today - 180", then into "-180". That is taken as a day
	 * offset from now, in milliseconds: -180 * 86400000 = -15,552,000,000. A bare "today" means
	 * now. Anything else left after the prefix is rejected.
	 */
	private static String translateDate(String type, String dateString)
	throws Exception
	{
		if ((type == null) || (dateString == null))
		{
			throw new Exception("*** Illegal argument(s)") ;
		}
		
		// Removes every asterisk, then lowercases and trims, so "*** TODAY + 30 ***" becomes
		// "today + 30".
		dateString = dateString.replace("*", "").toLowerCase().trim() ;
		
		if (dateString.length() == 0)
		{
			throw new Exception("*** Empty " + type + " date string supplied ***") ;
		}
		
		String originalDateString = dateString ;
		
		// Get the current time
				
		Calendar now = Calendar.getInstance() ;
		
		if (dateString.equals("today"))
		{
			return Utilities.getW3CTime(now.getTimeInMillis()) ;
		}
		
		if (dateString.startsWith("today"))
		{
			// Drops "today" and every space, so " + 30" becomes "+30"; a string without that
			// prefix, such as "-5", is checked as it stands.
			dateString = dateString.substring(5).replace(" ", "") ;
		}
		
		if (!dateString.matches("^[\\-\\+]?[0-9]+$"))
		{
			throw new Exception("*** Ill-formed " + type + " date string (" + originalDateString + ")") ;
		}
		
		// The plus sign is removed before parseInt, and 24L makes the day arithmetic long so large
		// offsets don't overflow int. A number beyond int range makes parseInt throw.
		return Utilities.getW3CTime(now.getTimeInMillis() + (Integer.parseInt(dateString.replace("+", "")) * 24L * 60 * 60 * 1000)) ;
	}
	
	/**
	 * Builds one paragraph of 50 to 249 generated words, capitalising the first. Both versions
	 * wrap on the plain line's length, so HTML lines break where text lines do. Each completed
	 * HTML line except the last gets <BR />.
	 */
	private static TextGeneration getParagraph()
	throws Exception
	{
		ArrayList<String> lines = new ArrayList<String>() ;
		ArrayList<String> htmlLines = new ArrayList<String>() ;
		
		String line = "" ;
		String separator = "" ;

		String htmlLine = "" ;
		String htmlSeparator = "" ;
		
		int wordIndex = -1 ;
		
		for (String word : Utilities.generateLatinWords(50 + random.nextInt(200)))
		{			
			if (++wordIndex == 0)
			{
				word = word.substring(0, 1).toUpperCase() + ((word.length() > 1) ? word.substring(1) : "") ;
			}
			
			// Each word has a 5% chance of an insertion, which is added before the word itself.
			if (random.nextInt(MAXIMUM) >= INSERTION_FREQUENCY)
			{
				int insertionOption = Utilities.getRandomInteger(insertionOptions) ;
				
				String wordToAdd = "" ;
				String insertionClass = "" ;
				
				switch (insertionOption)
				{
					case DATE_INSERTION :
					{
						wordToAdd = getDate() ;	
						insertionClass = "Date" ;
						
						break ;
					}
					
					case UNIVERSITY_LOGIN_INSERTION :
					{
						wordToAdd = getUniversityLogin() ;
						insertionClass = "Login" ;
						
						break ;
					}
					
					case CREDIT_CARD_INSERTION :
					{
						wordToAdd = getCreditCard() ;
						insertionClass = "CreditCard" ;
						
						break ;
					}
					
					case BANK_ACCOUNT_INSERTION :
					{
						wordToAdd = getBankAccount() ;
						insertionClass = "BankAccount" ;
						
						break ;
					}
					
					default :
					{
						throw new Exception("*** Illegal insertion option (" + insertionOption + ")") ;
					}
				}
				
				// Keeps the bare value before addEnclosure, because the HTML puts its own markup
				// around the unenclosed value.
				String htmlWordToAdd = wordToAdd ;
				
				wordToAdd = addEnclosure(wordToAdd) ;
				
				String beforeSymbol = "" ;
				String afterSymbol = "" ;
				
				// addEnclosure returns the same string or one with a character added on each side,
				// so a gain of two means an enclosure; its characters are escaped as entities for
				// the HTML.
				if (wordToAdd.length() == (htmlWordToAdd.length() + 2))
				{
					beforeSymbol = "" + wordToAdd.charAt(0) ;
					afterSymbol = "" + wordToAdd.charAt(wordToAdd.length() - 1) ;
					
					beforeSymbol = beforeSymbol.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;") ;
					afterSymbol = afterSymbol.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;") ;
				}
				
				// In the standalone case the plain text keeps the enclosure, and the HTML puts the
				// escaped enclosure characters outside the span.
				if (random.nextInt(MAXIMUM) < EMBED_FREQUENCY)
				{
					htmlWordToAdd = beforeSymbol + "<span class='" + types[0] + insertionClass + "'>" + htmlWordToAdd + "</span>" + afterSymbol ;
				}
				else
				{
					// In the embedded case the enclosure is dropped and the insertion goes inside
					// the current word. The word is then cleared so it isn't added again below.
					wordToAdd = htmlWordToAdd ;
					
					// Embed
				
					int insertionPosition = random.nextInt(word.length()) ;
					
					String htmlWordToEmbed = "<span class='" + types[1] + insertionClass + "'>" + htmlWordToAdd + "</span>" ;
				
					if (insertionPosition == 0)
					{
						wordToAdd = wordToAdd + word ;
						htmlWordToAdd = htmlWordToEmbed + word ;
					}
					else
					if (insertionPosition == word.length() - 1)
					{
						wordToAdd = word + wordToAdd ;
						htmlWordToAdd = word + htmlWordToEmbed ;
					}
					else
					{
						String before = word.substring(0, insertionPosition) ;
						String after = word.substring(insertionPosition) ;
						
						wordToAdd = before + wordToAdd + after ;
						htmlWordToAdd = before + htmlWordToEmbed + after ;
					}
											
					word = "" ;
				}
				
				if (wordToAdd.length() > 0)
				{
					// A 75-character line and a 5-character addition give 5 + 1 + 75 = 81 > 80, so
					// the line is flushed first; the +1 is counted even on an empty line.
					if ((wordToAdd.length() + 1 + line.length()) > LINE_LENGTH)
					{
						lines.add(line) ;
						
						htmlLines.add(htmlLine + "<BR />") ;
						
						line = "" ;
						separator = "" ;
	
						htmlLine = "" ;
						htmlSeparator = "" ;
					}
					
					line += separator + wordToAdd ;
					htmlLine += htmlSeparator + htmlWordToAdd ;
					
					separator = " " ;
					htmlSeparator = " " ;
				}
			}
			
			// The word is empty after embedding, so this step is skipped then.
			if (word.length() > 0)
			{
				if ((word.length() + 1 + line.length()) > LINE_LENGTH)
				{
					lines.add(line) ;

					htmlLines.add(htmlLine + "<BR />") ;

					line = "" ;
					separator = "" ;

					htmlLine = "" ;
					htmlSeparator = "" ;
				}

				line += separator + word ;

				htmlLine += htmlSeparator + word ;

				separator = " " ;
				htmlSeparator = " " ;
			}
		}
		
		// The last lines get no <BR />, and a paragraph with no words adds no lines.
		if (line.length() > 0)
		{
			lines.add(line) ;
		}
		
		if (htmlLine.length() > 0)
		{
			htmlLines.add(htmlLine) ;
		}
		
		return new TextGeneration(lines, htmlLines) ;
	}
	
	/**
	 * In 9 of 100 cases, makes a year from 1970 to 2019 and five two-digit parts from 00 to 99,
	 * none of them checked against a calendar. Otherwise it picks a whole-second time between
	 * fromDate and toDate and splits Utilities.getW3CTime's result on hyphens. Each part then
	 * survives with 94 of 100 chances, so parts may vanish and the result can be empty.
	 */
	private static String getDate()
	throws Exception
	{
		String dateString = "" ;
		String[] dateStringParts = null ;
		
		if (random.nextInt(MAXIMUM) > RANDOM_FREQUENCY)
		{
			dateStringParts = new String[6] ;
			
			dateStringParts[0] = "" + (1970 + random.nextInt(50)) ;
			
			for (int i = 1; i < dateStringParts.length; i++)
			{
				int number = random.nextInt(100) ;
				
				dateStringParts[i] = (number < 10) ? "0" + number : "" + number ;
			}
		}
		else
		{
			// The range is in whole seconds; nextLong(range) requires a value above zero.
			long range = (toDate.getTimeInMillis() - fromDate.getTimeInMillis()) / 1000 ;
			
			long dateInMillis = fromDate.getTimeInMillis() + (random.nextLong(range) * 1000L) ;
			
			dateStringParts = Utilities.getW3CTime(dateInMillis).split("\\-") ;
		}			
	
		ArrayList<String> parts = new ArrayList<String>() ;
		
		for (String part : dateStringParts)
		{
			if (random.nextInt(MAXIMUM) > INCLUSION_FREQUENCY)
			{
				parts.add(part) ;
			}
		}
		
		dateString = Utilities.join(parts, "-") ;
		
		return dateString ;
	}
	
	/**
	 * Wraps the value in one of five bracket or quote pairs, or leaves it unchanged, according to
	 * the enclosure weights. The result is therefore unchanged or exactly two characters longer,
	 * which getParagraph relies on.
	 */
	private static String addEnclosure(String string)
	throws Exception
	{
		int enclosureOption = Utilities.getRandomInteger(enclosureOptions) ;
		
		switch (enclosureOption)
		{
			case NOTHING :
			{
				break ;
			}
			
			case ROUND_BRACKETS :
			{
				string = "(" + string + ")" ;
				
				break ;
			}
			
			case SQUARE_BRACKETS :
			{
				string = "[" + string + "]" ;
				
				break ;
			}
			
			case ANGLE_BRACKETS :
			{
				string = "<" + string + ">" ;
				
				break ;
			}
			
			case SINGLE_QUOTES :
			{
				string = "'" + string + "'" ;
				
				break ;
			}
			
			case DOUBLE_QUOTES :
			{
				string = "\"" + string + "\"" ;
				
				break ;
			}
			
			default :
			{
				throw new Exception("*** Illegal enclosureOption (" + enclosureOption + ")") ;
			}
		}
		
		return string ;
	}
	
	/**
	 * Returns one lowercase letter followed by seven digits, eight characters in all.
	 */
	private static String getUniversityLogin()
	throws Exception
	{
		String letters = "abcdefghijklmnopqrstuvwxyz" ;
		
		String login = "" + letters.charAt(random.nextInt(letters.length())) ;
		
		for (int i = 0; i < 7; i++)
		{
			login += random.nextInt(10) ;
		}
		
		return login ;
	}
	
	/**
	 * Sixteen independent random digits; no check digit is computed.
	 */
	private static String getCreditCard()
	throws Exception
	{
		String creditCard = "" ;
		
		for (int i = 0; i < 16; i++)
		{
			creditCard += random.nextInt(10) ;
		}
		
		return creditCard ;
	}
	
	/**
	 * Eight digits, a space, then six digits grouped as dd-dd-dd, because loop positions 2 and 5
	 * emit hyphens.
	 */
	private static String getBankAccount()
	throws Exception
	{
		String accountNumber = "" ;
		
		for (int i = 0; i < 8; i++)
		{
			accountNumber += random.nextInt(10) ;
		}
		
		String sortCode = "" ;
		
		for (int i = 0; i < 8; i++)
		{
			if ((i == 2) || (i == 5))
			{
				sortCode += "-" ;
			}
			else
			{
				sortCode += random.nextInt(10) ;
			}
		}
		
		return accountNumber + " " + sortCode ;
	}
}
