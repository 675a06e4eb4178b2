package com.eltelor.matchpack.spellcheck.dictionary;

import com.eltelor.common.sql.ConnectionParams;
import com.eltelor.common.sql.SQL;
import com.eltelor.matchpack.MatchPackException;
import com.eltelor.matchpack.spellcheck.algorithm.PhoneticAlgorithm;
import com.eltelor.matchpack.spellcheck.algorithm.PhoneticAlgorithmEngine;
import com.eltelor.matchpack.util.MatchPackUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Construct a data dictionary in database by reading dictionary files 
 * that may be stored in gzip format, zipped format, or in normal ascii format.  
 * For the first two formats in which several dictionary files may be packed in a 
 * single file, CreateWordTable can read all of them.
 */
public class CreateWordTable
{	        
    /**
     * Rows go into word_dictionary through one prepared statement, which insertData closes when it
     * finishes, so each instance can load only once.
     */
    private Connection conn;
	private static final String WORD_DICTIONARY_TABLE  = "word_dictionary";
	private PreparedStatement insertWordDictionaryStat ; 
	PhoneticAlgorithm algorithm = null; 
	/**
	 * Holds every word read from all files, upper-cased; the TreeSet drops duplicates across files
	 * and yields words in sorted order for insertion.
	 */
	private Set dictionaryTable = new TreeSet();
	
    /**
     * Prepare the phonetic algorithm and the statement used to insert words
     * into the dictionary table
     *
     * @param conn       database connection
     */        
    public CreateWordTable(Connection conn) throws MatchPackException, SQLException
    {
        this.conn       = conn;
        
		PhoneticAlgorithmEngine engine = PhoneticAlgorithmEngine.getInstance();
		// The algorithm is looked up by class name; getCodes later returns one or more phonetic
		// codes per word.
		algorithm 	= engine.getPhoneticAlgorithm("com.eltelor.matchpack.spellcheck.algorithm.DoubleMetaphone");
        
        String query  = "";
		query  = query + "INSERT INTO " + WORD_DICTIONARY_TABLE ;
		query = query + "(word, code) ";
		query = query + "VALUES(?,?) ";
		// The table must already exist with word and code columns; this class never creates it.
		insertWordDictionaryStat = conn.prepareStatement(query);
			      
    }
    
	/**
	 * Main routine to insert data table with dictionary information
	 * @param fileNames dictionary files to read from
	 */
	private void insertData(String[] fileNames)
	{
		BufferedReader bd = null;
		FileInputStream fis = null;
		int count = 0;
		boolean status = false;
		String word = null;
        try
		{
			// Every file is read into memory before any insert, so a failing file leaves the table
			// untouched.
			status =  readFiles(fileNames);
			/*
			 * if dictionary files has been successfully read in memory
			 * now store them to the database
			 */
		    if (status == true)
		    {
				Iterator it = dictionaryTable.iterator();
				String[] code = null;
				// Float, so count/size is a fraction: 250 words done of 1000 gives 0.25.
				float size = dictionaryTable.size();
				int backSpaceCount = 0;
				System.out.println("storing words to database ....");
				while(it.hasNext())
				{
					word = (String)it.next();
					code = algorithm.getCodes(word);
					// One row per (word, code) pair, so a word with two codes is stored twice.
					for (int i = 0; i < code.length; i++)
				     {	
					   insertWordDictionaryStat.setString(1, word);
					   insertWordDictionaryStat.setString(2, code[i]);
                       insertWordDictionaryStat.executeUpdate();		
                     }
					count ++;
					code = null;
					/*
					 * print out current status of storing words to database so that 
					 * user knows where we are in time 
					 */
					backSpaceCount  = MatchPackUtil.printStatus(count/size, count, backSpaceCount);             
				}
				System.out.println("storing words to database complete");
				System.out.println("Successfully updating " + count + " words in the database!");
		    }
		}
		catch(MatchPackException e)
		{
			System.out.println("cannot get codes " + e.getMessage());
		}
		catch(SQLException e)
		{
			// An SQLException ends the whole loop; the message names the word being stored when it
			// was thrown.
			System.out.println("database error: " + "word " + word + " " +  e.getMessage());
		}
        finally
		{
			try
			{
				// bd and fis are never assigned here, so only the statement is actually closed.
				if (insertWordDictionaryStat != null) insertWordDictionaryStat.close();
			    if (bd != null ) bd.close();
			    if (fis != null) fis.close();
			}
			catch (SQLException sqle)
			{
				sqle.getMessage();
			}
			catch (IOException ioe)
			{
				ioe.getMessage();
			}
		}
			
	}
	/** 
	 * read dictionary Files passed
	 * @param fileNames   dictionary files to read from
	 * @return status     true if files are read successfully; false otherwise
	 */
	private boolean readFiles(String[] fileNames)
	{
	   boolean status = false;
	   // Files are read in argument order and reading stops at the first failure. An empty array
	   // returns false, so nothing is stored.
	   for(int i = 0; i < fileNames.length; i++)
	   {
	   	   // The format comes from the name alone: names ending in "gz" are gunzipped, names
	   	   // ending in "zip" are unzipped, and anything else is read as plain text.
	   	   if (fileNames[i].endsWith("gz"))
	   	   {
			    status = readFromGZIP(fileNames[i]);
	   	   }
		   else if (fileNames[i].endsWith("zip"))
		   {
				status = readFromZip(fileNames[i]);
		   }
	       else
	       {
			    status = readFromNormal(fileNames[i]);
	       }
		   if (status == false) return status;   
	   } 
	   return status;   
	}
	/**
	 * Each line is taken as one word, upper-cased with the default locale. The readers are built
	 * without a charset, so bytes are decoded with the platform default.
	 */
	private void storeWord(BufferedReader br) throws IOException
	{
		String word = null;
		while ((word = br.readLine()) != null)
		{
			word = word.toUpperCase();
			dictionaryTable.add(word);
		}
	}
	/**
	 * Read a gzip file and update dictionary data belonging
	 * to the file to the data dictionary
	 * @param fileName gz file to read from which the dictionary data will be read 
	 * @return         true if file is read successfully; false otherwise
	 */
	private boolean readFromGZIP(String fileName)
	{
		boolean status = false;
	    BufferedReader br = null;	
	    FileInputStream fis = null;
	    try
	    {
		    fis = new FileInputStream(fileName);
		    GZIPInputStream gis = new GZIPInputStream(fis);    
		    br = new BufferedReader( new InputStreamReader(gis));
		    System.out.println("reading " + fileName  + " ....");
		    storeWord(br);
		    System.out.println("reading complete: " + fileName);
		    status = true;
	    }
	    catch(FileNotFoundException fnfe)
	    {
	    	System.out.println(fileName + " cannot be found");
	    } 
	    catch(IOException ioe)
	    {
		    ioe.printStackTrace();
		    System.out.println("readFromGzip: " + fileName + " " + ioe.getMessage());
	    }
	    catch(Exception e)
	    {
		    System.out.println("readFromGzip: " + fileName + " " + e.getMessage());
	    }
		finally
		{
			try
			{
				if (br != null) br.close();
				if (fis != null) fis.close();
			}
			catch(IOException ioe)
			{
		       System.out.println("readFromGzip: " + fileName + " cannot close: " +  ioe.getMessage());	
			}
			return status;
		}
	}
	/**
	 * Read a zip file and update dictionary data belonging
	 * to the file to the data dictionary
	 * @param fileName zip file to read from which the dictionary data will be read 
	 * @return         true if file is read successfully; false otherwise
	 */
	private boolean readFromZip(String fileName)
	{
	    BufferedReader br = null;
		ZipInputStream zis = null;
		boolean status = false;
	    try
	    {
		    FileInputStream fis = new FileInputStream(fileName);
			BufferedInputStream bis = new BufferedInputStream(fis);
		    zis = new ZipInputStream(bis);    
			ZipEntry ze = null;
			System.out.println("reading " + fileName  + " ....");
			// Each non-directory entry is read whole into memory and its lines are added as words.
			while((ze = zis.getNextEntry()) != null) 
			{
				if (ze.isDirectory()) continue;
				String entryName = ze.getName();
				System.out.println("reading " + entryName  + " ....");
				int size = (int)ze.getSize();
				
				// -1 means unknown size; the entry is then read whole here and the loop below skipped.
				
				byte[] content = (size == -1) ? zis.readAllBytes() : new byte[size];
				int soFarReadSize = 0;
				int remainingSize = size;
				int readSize = 0;
				// read may return fewer bytes than asked for, so this loops until the entry's
				// declared size is filled or the stream ends.
				while (remainingSize > 0)
				{
					readSize = zis.read(content, soFarReadSize, remainingSize);
					if (readSize == -1) break;
					soFarReadSize += readSize;
					remainingSize -= readSize;
				}	
				// br is reassigned for each entry; only the last one is closed in finally, after
				// zis.
				br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(content)));
				storeWord(br);
				System.out.println("reading complete: " + entryName);
			}
			System.out.println("reading complete: " + fileName);
			status = true;
	    }
	    catch(FileNotFoundException fnfe)
	    {
	    	System.out.println(fileName + " cannot be found");
	    }   
	    catch(IOException ioe)
	    {
		    ioe.printStackTrace();
		    System.out.println("readFromZip: " + fileName + " " + ioe.getMessage());
	    }
	    catch(Exception e)
	    {
		    System.out.println("readFromZip: " + fileName + " " + e.getMessage());
	    }
		finally
		{
			try
			{
				if (zis != null) zis.close();
				if (br != null) br.close();
			}
			catch(IOException ioe)
			{
		       System.out.println("readFromZip: " + fileName + " cannot close: " +  ioe.getMessage());	
			}
			return status;
		}
	}
	/**
	 * Read a normal ascii dictionary file and update word data 
	 * belonging to the file tto the data dictionary
	 * @param fileName normal ascii dictionary file to read from which the 
	 *                 dictionary data will be read 
	 * @return         true if file is read successfully; false otherwise
	 */
	private boolean readFromNormal(String fileName)
	{
	  	BufferedReader br = null;
		boolean status = false;
		try
		{
			FileInputStream fis = new FileInputStream(fileName);
			br = new BufferedReader(new InputStreamReader(fis));
			System.out.println("reading ...." + fileName);
			storeWord(br);
			System.out.println("reading complete: " + fileName);
			status = true;
		}
		catch(FileNotFoundException fnfe)
		{
		    System.out.println(fileName + " cannot be found");
		}
		catch(IOException ioe)
		{
		    ioe.printStackTrace();
		    System.out.println("readFromZip: " + fileName + " " + ioe.getMessage());
		}
		catch(Exception e)
		{
		    System.out.println("readFromZip: " + fileName + " " + e.getMessage());
		}
		finally
		{
		    try
		    {
			    if (br != null) br.close();
		    }
			catch(IOException ioe)
			{
				System.out.println("readFromZip: " + fileName + " cannot close: " +  ioe.getMessage());	
			}
		    return status;
		}
	}
    /**
     * Main entry point of the program to load spell check dictionary data to 
     * a database.  Any dictionary files in gzip, zip or normal ascii format 
     * can be loaded in the dictionary data
     *  
     * @param args dictionary files to read from
     * @throws Exception
     */
    public static void main(String[] args) throws Exception
    {
		// With no files given, usage is printed before any connection prompt.
		if (args.length == 0)
		{
			System.out.println("Usage: java CreateWordTable <filename1> <filename2> ...");
			System.out.println("The filenames can be standard zip or gzip or normal ascii");
			return;
		}
        // Connect to the database
        String[] strings = SQL.promptFullConnectionArgsMultiPlatform();
        ConnectionParams p  = new ConnectionParams(strings);
        Connection conn     = SQL.getConnection(p);
        
        // Load the dictionary files into the word table
        CreateWordTable cwt  = new CreateWordTable(conn);
        cwt.insertData(args);
        
        // Close the database connection
        conn.close();
    }
}
