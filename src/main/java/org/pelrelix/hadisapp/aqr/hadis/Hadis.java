/*
 * Holds the data of one hadis record: identifier, name, body text, subject, reference and a
 * touched value. Either constructor fills it, and the accessors read or change it.
 */
package org.pelrelix.hadisapp.aqr.hadis;

public class Hadis {
	int _id;
	String _name;
	String _body_text;
	String _subject;
	String _refrence;
	int _touched;
	
	// Empty constructor
	public Hadis() {

	}

	// constructor
	public Hadis(int id, String name, String body_text,String subject,
			String refrence,int touched) {
		this._id = id;
		this._name = name;
		this._body_text = body_text;
		this._subject=subject;
		this._refrence =refrence;
		this._touched = touched;
	}

	// constructor
	public Hadis(String name, String body_text,String subject,
			String refrence,int touched) {
		// This constructor leaves _id at its default of 0, so a caller that needs a real
		// identifier must call setID afterwards.
		this._name = name;
		this._body_text = body_text;
		this._subject=subject;
		this._refrence =refrence;
		this._touched = touched;
	}

	// getting ID
	public int getID() {
		return this._id;
	}

	// setting id
	public void setID(int id) {
		this._id = id;
	}

	// getting name
	public String getName() {
		return this._name;
	}

	// setting name
	public void setName(String name) {
		this._name = name;
	}

	// getting Body
	public String getBodyText() {
		return this._body_text;
	}

	// setting Body
	public void setBodyText(String body) {
		this._body_text = body;
	}
	
}
