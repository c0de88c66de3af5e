package LordaVik;

/**
 * Mutable box around one CreateResUpTaskResponse, the form Ice uses to pass out-parameter values.
 */
public final class CreateResUpTaskResponseHolder extends Ice.Holder<CreateResUpTaskResponse>
{
    public CreateResUpTaskResponseHolder()
    {
    }

    public CreateResUpTaskResponseHolder(CreateResUpTaskResponse value)
    {
        super(value);
    }
}
