package tortevan;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Servlet that handles getting status of manager or manager components.
 * Delegates work and response to the ControlServlet.
 */
public class StatusServlet extends HttpServlet
{

    /** Control servlet for delegating getStatus methods to */
    ControlServlet control = null;

    /** Initialization method */
    public void init(ServletConfig config) throws ServletException
    {
        super.init(config);
        // This servlet builds and initializes its own ControlServlet with the same config, so its
        // state is separate from any other instance.
        control = new ControlServlet();
        control.init(config);
    }

    /** doGet will just delegate to doGetStatus of the ControlServlet and let it
     * do the work.
     */
    public void doGet (HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        // All status requests go through this single delegate.
        control.doGetStatus(request, response);
    }
}
