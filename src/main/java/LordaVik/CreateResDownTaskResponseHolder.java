package LordaVik;

/**
 * Mutable box around one CreateResDownTaskResponse, the form Ice uses to pass out-parameter
 * values.
 */
public final class CreateResDownTaskResponseHolder extends Ice.Holder<CreateResDownTaskResponse>
{
    public CreateResDownTaskResponseHolder()
    {
    }

    public CreateResDownTaskResponseHolder(CreateResDownTaskResponse value)
    {
        super(value);
    }
}
