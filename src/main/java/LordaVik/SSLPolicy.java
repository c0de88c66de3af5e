/*
 * Lists four SSL choices, each tied to a fixed number 0 to 3. __write sends that number, and
 * __read converts it back and rejects unknown numbers with a MarshalException.
 */
package LordaVik;

/**
 * APP访问服务器所用的SSL方式
 * 
 **/
public enum SSLPolicy implements java.io.Serializable
{
    /**
     * 
     * 按服务端配置决定
     * 
     **/
    UseDefaultSSL(0),

    /**
     * 
     * 采用定制的SSL
     * 
     **/
    UseCorpSSL(1),

    /**
     * 
     * 采用定制的SSL或服务端配置的SSL
     * 
     **/
    UseCorpOrDefaultSSL(2),

    /**
     * 
     * 不采用任何SSL
     * 
     **/
    NoSSL(3);

    public int
    value()
    {
        return __value;
    }

    /**
     * Maps a number back to its constant; for example, 2 gives UseCorpOrDefaultSSL. Any number
     * outside 0 to 3 returns null instead of throwing.
     */
    public static SSLPolicy
    valueOf(int __v)
    {
        switch(__v)
        {
        case 0:
            return UseDefaultSSL;
        case 1:
            return UseCorpSSL;
        case 2:
            return UseCorpOrDefaultSSL;
        case 3:
            return NoSSL;
        }
        return null;
    }

    private
    SSLPolicy(int __v)
    {
        __value = __v;
    }

    public void
    __write(IceInternal.BasicStream __os)
    {
        // Passes 3, the largest enumerator value, as the upper bound for the encoding.
        __os.writeEnum(value(), 3);
    }

    public static SSLPolicy
    __read(IceInternal.BasicStream __is)
    {
        int __v = __is.readEnum(3);
        return __validate(__v);
    }

    /**
     * Turns the null from valueOf into a MarshalException, so __read never returns null.
     */
    private static SSLPolicy
    __validate(int __v)
    {
        SSLPolicy __e = valueOf(__v);
        if(__e == null)
        {
            throw new Ice.MarshalException("enumerator value " + __v + " is out of range");
        }
        return __e;
    }

    private final int __value;
}
