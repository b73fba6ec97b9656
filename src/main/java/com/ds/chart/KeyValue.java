package com.ds.chart;

import java.io.Serializable;

public class KeyValue implements Serializable {
	
	private String key;
	private String value;
	private boolean checked = true;
	
	
	public KeyValue()
	{		
	}
	
	
	public KeyValue(String k, String v)
	{
		this.key = k;
		this.value = v;
	}
	
	
	public void setChecked(boolean b){
		this.checked = b;
	}
	
	public boolean isChecked() {
		return this.checked;
	}
	
	
	public String getKey() {
		return this.key;
	}

	/**
	 * Sets the key.
	 * @param newKey The key to set
	 */
	public void setKey(String newKey) {
		this.key = newKey;
	}


	public String getValue() {
		return this.value;
	}

	/**
	 * Sets the value.
	 * @param newValue The value to set
	 */
	public void setValue(String newValue) {
		this.value = newValue;
	}


	public Object clone() {	
		KeyValue kv = new KeyValue(new String(this.key), new String(this.value));
		kv.setChecked(this.checked);
		return kv;	
	}
	


}
