/* Stand-in for the AdColony SDK (not served here): only the members the project calls. */
package com.jirbo.adcolony;

public class AdColonyAdapter {
}
