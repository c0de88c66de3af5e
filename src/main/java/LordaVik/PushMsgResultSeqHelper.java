package LordaVik;

public final class PushMsgResultSeqHelper
{
    public static void
    write(IceInternal.BasicStream __os, PushMsgResult[] __v)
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

    public static PushMsgResult[]
    read(IceInternal.BasicStream __is)
    {
        PushMsgResult[] __v;
        final int __len0 = __is.readAndCheckSeqSize(6);
        __v = new PushMsgResult[__len0];
        for(int __i0 = 0; __i0 < __len0; __i0++)
        {
            __v[__i0] = new PushMsgResult();
            __v[__i0].__read(__is);
        }
        return __v;
    }
}
