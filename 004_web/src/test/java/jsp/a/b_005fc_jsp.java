package jsp.a;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stands where the JSP compiler puts the class of /a/b_c.jsp under the default prefix; it writes
 * how many times it was initialised.
 */
public class b_005fc_jsp extends HttpServlet {

    private static final long serialVersionUID = 1L;

    public static int inits;

    /** Counts, then takes a while, so that a second first request comes while it runs. */
    @Override
    public void init() {
        synchronized (b_005fc_jsp.class) {
            inits++;
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
        response.getWriter().print("b_c " + inits);
    }
}
