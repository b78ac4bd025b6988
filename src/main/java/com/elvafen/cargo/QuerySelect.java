/*
 * Carries a query selection through a servlet request. show reads the "selm" parameter, writes it
 * HTML-escaped into a positioned paragraph and keeps the raw value as st. processRequest appends
 * the value given to setItem to a Vector of items, and getItems returns those items as an array.
 * Day, month and year pairs and a flag are plain stored values for callers.
 */
package com.elvafen.cargo;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class QuerySelect {
    Vector v = new Vector();
    String submit = null;

    String selm = null;
    

    /**
     * Start and end day, month and year of a range, stored as given with no range check.
     */
    int mth1, mth2, dy1, dy2, yr1, yr2;
    String st = null;
    boolean ch = false;
    public QuerySelect() {
    }
    public void check (){
        ch = true;
    }
    public boolean getcheck(){
        return ch;
    }
    public void  setstr(String s1){
         st = s1;
    }
    public String getstr(){
        return st;
    }
    public void setmth1(int m1){
        mth1 = m1;
    }
    public int getmth1(){
        return mth1;
    }
    public void setmth2(int m2){
        mth2 = m2;
    }
    public int getmth2(){
        return mth2;
    }
    public void setdy1(int d1){
        dy1 = d1;
    }
    public int getdy1(){
        return dy1;
    }
    public void setdy2(int d2){
        dy2 = d2;
    }
    public int getdy2(){
        return dy2;
    }
    public void setyr1(int y1){
        yr1 = y1;
    }
    public int getyr1(){
        return yr1;
    }
    public void setyr2(int y2){
        yr2 = y2;
    }
    public int getyr2(){
        return yr2;
    }

    
    private void addItem (String name) {
        v.addElement(name);
    }
   
     public String[] getItems() {
        // An empty vector yields the fixed pair {"niente","ora"}, so an empty selection never
        // comes back as a zero-length array.
        if (v.isEmpty() ){
            String[] n= {"niente","ora"};
             return n;
        }
        
        else {
            // Items are copied into a new array, so callers cannot change the vector through it.
            String[] s = new String[v.size()];
            v.copyInto(s);
            return s;
        }
    }

     // Sostituisce i caratteri speciali HTML per la scrittura nella pagina
     private static String escapeHtml(String s) {
        // Null passes through as null; "a<b" becomes "a&lt;b", and each of the five special chars
        // maps to its entity.
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

     public void show(HttpServletRequest request,HttpServletResponse  response)
         throws  IOException
     {
       // Get parameters from HTTP request.
        String n = request.getParameter("selm");
       // Set up response page.
       response.setContentType("text/html");
       // The content type is set first so the writer is created with it.
       PrintWriter out = response.getWriter();
       out.println("<p style='position:absolute; top:10; left:10; font-family:Verdana; font-size:16; color:blue;' >"+escapeHtml(n)+"</p>");
       // The unescaped parameter is stored, because escaping applies only to the page output.
       setstr(n);
    }
    
     public void setItem(String name) {
        selm = name;
    } 
     /**
      * Adds selm when submit is null or equals "Query", and other submit values add nothing; selm
      * comes from setItem rather than the request, so call setItem first, or a null element is
      * appended.
      */
     public void processRequest (HttpServletRequest request) {
        if (submit == null)
                addItem (selm);
        else if (submit.equals ("Query")){
                addItem (selm);
        }
            
    }
}//end QuerySelect
