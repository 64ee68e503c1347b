/*
 * Names of configuration files, plus keys for choosing a data source kind (hibernate, pool, jndI)
 * and a pool implementation.
 */
package org.brisarex.constant;

public class ConfigConstant {
	public static final String SERVICE_CONFIG = "ServiceBean-Config.xml";

	/**
	 * XPath that selects every class element at any depth of a configuration document.
	 */
	public final static String CONFIG_ROOT_XPATH = "//class";
	
	public static final String PERSISTENT_CONFIG = "PersistentDAO-Config.xml";
	
	public static final String CHOOSE_CONFIG = "choose-config.xml";
	
	public static final String DATABASE_CONFIG = "DataBase-Config.xml";
	
	public static final String LOG4J = "log4j.properties";

	public static final String C3P0 = "c3p0-config.xml";
	
	/*--------------------------------------HBS-datasource*/
	public static final String HIBERNATE = "hibernate";

	public static final String POOL = "pool";

	public static final String JNDI = "jndI";
	
	/*-------------------------------------POOL-datasource*/
	public static final String POOL_C3P0 = "c3p0";
}
