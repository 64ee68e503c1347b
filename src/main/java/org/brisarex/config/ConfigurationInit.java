/*
 * Servlet that overrides only init, and its init does nothing; requests fall to HttpServlet's
 * default handling.
 */
package org.brisarex.config;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class ConfigurationInit extends HttpServlet {

  private static final long serialVersionUID = 8377491795954847332L;

  public ConfigurationInit() {
    super();
  }

  @Override
  public void init() throws ServletException {
  }

}
