package ixrerex.nfc;

/**
 * Result of one step of a chip read: the step, its status, the error that caused it (if any) and
 * the data it produced. A Throwable so a failed step can be handed to a subscriber's onError.
 */
public class ReadResult extends Exception {

  private ProcessStep step;
  private ResultStatus status;
  private Throwable error;
  private Object data;

  public ReadResult(ProcessStep step, ResultStatus status, Throwable error) {
    super(step + ": " + status, null, false, false);
    this.step = step;
    this.status = status;
    this.error = error;
  }

  public ReadResult(ProcessStep step, ResultStatus status) {
    this(step, status, null);
  }

  public ReadResult(ProcessStep step) {
    this(step, ResultStatus.NOT_AVAILABLE, null);
  }

  public ReadResult(ReadResult other) {
    this(other.step, other.status, other.error);
    this.data = other.data;
  }

  public ProcessStep getStep() {
    return step;
  }

  public void setStep(ProcessStep step) {
    this.step = step;
  }

  public ProcessStep getProcessStep() {
    return step;
  }

  public ResultStatus getStatus() {
    return status;
  }

  public void setStatus(ResultStatus status) {
    this.status = status;
  }

  public Throwable getError() {
    return error;
  }

  public void setError(Throwable error) {
    this.error = error;
  }

  public Throwable getThrowable() {
    return error;
  }

  public Object getData() {
    return data;
  }

  public void setData(Object data) {
    this.data = data;
  }

  @Override
  public String toString() {
    return step + ": " + status + (error != null ? " (" + error.getMessage() + ")" : "");
  }
}
