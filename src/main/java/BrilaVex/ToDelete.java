/*
 * Loads two text files line by line into lists and prints each location line that also appears
 * exactly as a line in the geo list, in location-file order. LoadGeo and LoadLocation must run
 * before PrintList, as invoke does.
 */
package BrilaVex;

import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;

public class ToDelete {

	ArrayList<String> GeoList = new ArrayList<String>();
	ArrayList<String> LocationList = new ArrayList<String>();
	
	
	
	void invoke()
	{
		LoadGeo("C:\\Northwind\\CSV\\ResortDestinationList\\GeoHierarchyResortDestName.txt");
		LoadLocation("C:\\Northwind\\CSV\\ResortDestinationList\\LocationDestName.txt");
		PrintList();
	}
	
	public void PrintList()
	{
		for(int i=0;i<LocationList.size();i++)
		{
		  // indexOf uses equals, so a match needs identical text, including case and spaces; a
		  // location line that occurs twice is printed twice.
		  int index = GeoList.indexOf(LocationList.get(i));   
		  if(index>-1)
			  System.out.println(LocationList.get(i));
		  
		}
	}
	
	
	private void LoadGeo(String tUnitsFileName)
	{
		Scanner scanner = null;
		String line = null;
		try
		{
			// The list is cleared first, so a failed read leaves it empty or partly filled up to
			// the failing line rather than holding old content.
			GeoList.clear();
			scanner = new Scanner(new File(tUnitsFileName));
			
		  while (scanner.hasNextLine())
		  {
		    line = scanner.nextLine();
		    GeoList.add(line);
		    
		    
		  }
		  scanner.close();			
		}
		catch (Exception ex)
		{
		  System.out.println ("Error occured in LoadUnit method while redeaing - " +tUnitsFileName+ex);
		}
		finally
	    {
		  scanner = null;
		  line = null;
	    }
	}
	private void LoadLocation(String tUnitsFileName)
	{
		Scanner scanner = null;
		String line = null;
		try
		{
			LocationList.clear();
			scanner = new Scanner(new File(tUnitsFileName));
			
		  while (scanner.hasNextLine())
		  {
		    line = scanner.nextLine();
		    LocationList.add(line);
		    
		    
		  }
		  scanner.close();			
		}
		catch (Exception ex)
		{
		  System.out.println ("Error occured in LoadUnit method while redeaing - " +tUnitsFileName+ex);
		}
		finally
	    {
		  scanner = null;
		  line = null;
	    }
	}
}
