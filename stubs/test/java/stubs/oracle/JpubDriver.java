/*
 * Stand-in for the Oracle server and its package PKG_STATISTICHE_JPUB_CL, for tests and the example.
 * A JDBC driver for URLs "jdbc:jpub:REST" that opens the H2 database "jdbc:h2:REST" (Oracle mode,
 * tables in stubs/oracle/schema.sql) and answers prepareCall for the package's four functions: the
 * ref cursor of out parameter 1 (type -10) is the ResultSet of the function's query, whose ?N is
 * call parameter N + 1. Everything else goes to H2 unchanged.
 */
package stubs.oracle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JpubDriver implements Driver {

    private static final String PREFIX = "jdbc:jpub:";
    private static final Pattern CALL = Pattern.compile("PKG_STATISTICHE_JPUB_CL\\.(\\w+)\\(");
    // A list parameter holds quoted keys separated by commas, such as 'G1','G2'.
    private static final Map<String, String> FUNCTIONS = Map.of(
        "GetListaTipoContratto",
            "SELECT tipoCode, tipoLabel FROM TIPO_CONTRATTO WHERE flagSys = ?1 ORDER BY tipoCode",
        "GetListaGestori",
            "SELECT groupId, groupLabel FROM GESTORE WHERE codeAccount = ?1 AND flagSys = ?2 ORDER BY groupId",
        "GetTotaleStorico",
            "SELECT f.groupId, g.groupLabel, f.mese, f.anno, SUM(f.importo) totaleFattura"
            + " FROM FATTURA f JOIN GESTORE g ON g.groupId = f.groupId"
            + " WHERE f.tipoCode = ?1 AND INSTR(?2, '''' || f.groupId || '''') > 0"
            + " AND f.anno || f.mese BETWEEN ?3 || ?4 AND ?5 || ?6 AND f.flagSys = ?7"
            + " GROUP BY f.groupId, g.groupLabel, f.anno, f.mese ORDER BY f.groupId, f.anno, f.mese",
        "GetDettaglioStorico",
            "SELECT f.codicePS, p.descrizionePS, SUM(f.importo) DETTAGLIOFATTURA"
            + " FROM FATTURA f JOIN PS p ON p.codicePS = f.codicePS"
            + " WHERE f.tipoCode = ?1 AND f.groupId = ?2 AND f.anno = ?3 AND f.mese = ?4"
            + " AND (?5 IS NULL OR INSTR(?5, '''' || f.codicePS || '''') > 0) AND f.flagSys = ?6"
            + " GROUP BY f.codicePS, p.descrizionePS ORDER BY f.codicePS");

    static {
        try {
            DriverManager.registerDriver(new JpubDriver());
        } catch (SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url))
            return null;
        Connection h2 = DriverManager.getConnection("jdbc:h2:" + url.substring(PREFIX.length()), info);
        return (Connection) proxy(Connection.class, (p, m, a) ->
            m.getName().equals("prepareCall") ? prepareCall(h2, (String) a[0]) : forward(h2, m, a));
    }

    private static CallableStatement prepareCall(Connection h2, String sql) throws SQLException {
        Matcher call = CALL.matcher(sql);
        if (!call.find() || !FUNCTIONS.containsKey(call.group(1)))
            throw new SQLException("funzione sconosciuta: " + sql);
        PreparedStatement query = h2.prepareStatement(FUNCTIONS.get(call.group(1)));
        ResultSet[] cursor = new ResultSet[1];
        return (CallableStatement) proxy(CallableStatement.class, (p, m, a) -> {
            switch (m.getName()) {
                // Out-parameter registration is ignored here, unlike a real CallableStatement,
                // which records the type for the later getObject.
                case "registerOutParameter": return null;
                case "setString": query.setString((Integer) a[0] - 1, (String) a[1]); return null;
                case "execute": cursor[0] = query.executeQuery(); return true;
                case "getObject": return cursor[0];
                case "close": query.close(); return null;
                // Any CallableStatement method not listed above throws in this stub, where a real
                // driver supports it.
                default: throw new SQLFeatureNotSupportedException(m.getName());
            }
        });
    }

    private static Object forward(Object target, Method m, Object[] a) throws Throwable {
        try {
            return m.invoke(target, a);
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }
    }

    private static Object proxy(Class<?> type, java.lang.reflect.InvocationHandler handler) {
        return Proxy.newProxyInstance(JpubDriver.class.getClassLoader(), new Class<?>[] {type}, handler);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException("getParentLogger");
    }
}
