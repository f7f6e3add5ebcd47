// Replacement for net.sf.scuba:scuba-sc-android (not served on Maven Central): a card service
// that sends APDUs to a chip through Android's IsoDep tag technology.
package net.sf.scuba.smartcards;

import android.nfc.tech.IsoDep;

import java.io.IOException;

/**
 * Connects the IsoDep tag once and caches whether it takes extended-length APDUs, then sends each
 * command's bytes through transceive, notifying APDU listeners and turning IO failures into
 * CardServiceException.
 */
public class IsoDepCardService extends CardService {
  private final IsoDep isoDep;
  private boolean extendedLengthSupported;

  public IsoDepCardService(IsoDep isoDep) {
    this.isoDep = isoDep;
  }

  @Override
  public void open() throws CardServiceException {
    if (isOpen()) {
      return;
    }
    try {
      isoDep.connect();
      extendedLengthSupported = isoDep.isExtendedLengthApduSupported();
      state = SESSION_STARTED_STATE;
    } catch (IOException e) {
      throw new CardServiceException("Could not connect to the tag: " + e.getMessage());
    }
  }

  @Override
  public boolean isOpen() {
    return isoDep.isConnected();
  }

  @Override
  public ResponseAPDU transmit(CommandAPDU command) throws CardServiceException {
    try {
      byte[] response = isoDep.transceive(command.getBytes());
      ResponseAPDU apdu = new ResponseAPDU(response);
      notifyExchangedAPDU(new APDUEvent(this, "ISODep", 0, command, apdu));
      return apdu;
    } catch (IOException e) {
      throw new CardServiceException("Tag lost: " + e.getMessage());
    }
  }

  @Override
  public byte[] getATR() {
    byte[] historical = isoDep.getHistoricalBytes();
    return historical != null ? historical : isoDep.getHiLayerResponse();
  }

  @Override
  public boolean isExtendedAPDULengthSupported() {
    return extendedLengthSupported;
  }

  @Override
  public void close() {
    try {
      isoDep.close();
    } catch (IOException ignored) {
    }
    state = SESSION_STOPPED_STATE;
  }

  @Override
  public boolean isConnectionLost(Exception e) {
    return !isoDep.isConnected();
  }
}
