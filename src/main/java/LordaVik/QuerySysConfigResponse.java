/*
 * Carries the answer to a system-configuration query: an integer result code and a map from string
 * keys to string values. __write puts retCode before the map, and __read takes them back in that
 * same order, with configMapHelper handling the map's own encoding. equals and hashCode both cover
 * the two fields. clone shares the map with the copy rather than duplicating it, so changing
 * entries through either object affects both.
 */
package LordaVik;

public class QuerySysConfigResponse implements java.lang.Cloneable, java.io.Serializable
{
    public int retCode;

    public java.util.Map<String, String> config;

    public QuerySysConfigResponse()
    {
    }

    public QuerySysConfigResponse(int retCode, java.util.Map<String, String> config)
    {
        this.retCode = retCode;
        this.config = config;
    }

    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        QuerySysConfigResponse _r = null;
        if(rhs instanceof QuerySysConfigResponse)
        {
            _r = (QuerySysConfigResponse)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
            {
                return false;
            }
            // Map.equals compares entries, so maps of different classes holding the same pairs
            // count as equal, and null matches only null.
            if(config != _r.config)
            {
                if(config == null || _r.config == null || !config.equals(_r.config))
                {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public int
    hashCode()
    {
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::QuerySysConfigResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, config);
        return __h;
    }

    public Object
    clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false; // impossible
        }
        return o;
    }

    public void
    __write(IceInternal.BasicStream __os)
    {
        __os.writeInt(retCode);
        configMapHelper.write(__os, config);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        config = configMapHelper.read(__is);
    }

    public static final long serialVersionUID = -34026513L;
}
