package LordaVik;

public final class UserMessageSeqHelper
{
    public static void
    write(IceInternal.BasicStream __os, UserMsg[] __v)
    {
        if(__v == null)
        {
            __os.writeSize(0);
        }
        else
        {
            __os.writeSize(__v.length);
            for(int __i0 = 0; __i0 < __v.length; __i0++)
            {
                __v[__i0].__write(__os);
            }
        }
    }

    public static UserMsg[]
    read(IceInternal.BasicStream __is)
    {
        UserMsg[] __v;
        final int __len0 = __is.readAndCheckSeqSize(8);
        __v = new UserMsg[__len0];
        for(int __i0 = 0; __i0 < __len0; __i0++)
        {
            __v[__i0] = new UserMsg();
            __v[__i0].__read(__is);
        }
        return __v;
    }
}
