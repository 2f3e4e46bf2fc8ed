/*
 * Stacks elements vertically in the given order; null elements are dropped, so each remaining
 * element follows the nearest non-null one before it.
 */
package com.bokecc.invitationcard.pojo;

import java.util.ArrayList;

public class RelativeLink {
	private ArrayList<Element> elementList = new ArrayList<>();

	public RelativeLink(Element ... elements){
		for(int i = 0; i < elements.length; i++){
			if(elements[i] != null)
				elementList.add(elements[i]);
		}
	}

	public void link(){
		Element lastElement = null;
		for(int i = 0; i < elementList.size(); i++){
			Element curElement = elementList.get(i);
			// Only a positive top gap moves an element; for example y 100, height 40 and top 10
			// give y 150.
			if(lastElement != null && curElement.top > 0){
				curElement.y = lastElement.y + lastElement.height + curElement.top;
				if(curElement.x == 0){
					curElement.x = lastElement.x;
				}
			}
			lastElement = curElement;
		}
	}
}
