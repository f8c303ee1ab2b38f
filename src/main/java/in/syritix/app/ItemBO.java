/*
 * Holds a name and a description for one list item. The static getItems builds a new list of five
 * items on every call, in a fixed order. Only names are set, so each description stays null.
 * Because each call creates new objects, a caller can change what it gets back without affecting
 * other callers.
 */
package in.syritix.app;

import java.util.ArrayList;

public class ItemBO {
	private String name;
	private static Object[] arr = null;
			private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	private static ArrayList<String> get_c;
	 
	
	public static ArrayList<ItemBO> getItems() {
		ArrayList<ItemBO> items = new ArrayList<ItemBO>();
		
		ItemBO item = new ItemBO();
		item.setName("English");
		items.add(item);
		
		ItemBO item2 = new ItemBO();
		item2.setName("Quantitative Skills");
		items.add(item2);
		
		ItemBO item3 = new ItemBO();
		item3.setName("General Knowledge");
		items.add(item3);
		
		ItemBO item4 = new ItemBO();
		item4.setName("Analytical Reasoning");
		items.add(item4);
		
		ItemBO item5 = new ItemBO();
		item5.setName("Data Interpretation");
		items.add(item5);
		
		return items;
	}

}
