/*
 * Reads properties of the instances of one WMI class through the Microsoft COM bridge. The
 * constructor connects to the local service, fetches the class and opens an enumerator over its
 * instances. Callers either call getNextPropertyValue to get one property per instance, or call
 * netxInstance and then getPropertyValue as often as needed on that instance. Both paths advance
 * the same enumerator, so mixing them skips instances.
 */
package hp.tt.dmapplets;

import com.ms.com.IEnumVariant;
import com.ms.com.Variant;

import wbemdisp.ISWbemObject;
import wbemdisp.ISWbemObjectSet;
import wbemdisp.ISWbemProperty;
import wbemdisp.ISWbemPropertySet;
import wbemdisp.ISWbemServices;
import wbemdisp.SWbemLocator;

public class TTWMIInterface {

/**
 * Locator and wbemService are static, so all objects share them, and each constructor replaces the
 * service.
 */
static SWbemLocator Locator = new SWbemLocator();
static ISWbemServices wbemService;
ISWbemPropertySet   wbemPropertySet;
ISWbemObject        wbemObject;

ISWbemObject wbemCurrentInstance;
ISWbemPropertySet wbemCurrentPropertySet;
ISWbemObjectSet     wbemObjectSet;
ISWbemProperty      wbemProperty;
/**
 * One-element out-arrays for Enumerator.Next: iFetched receives the count fetched and vRetrieved
 * the instance.
 */
int                  [] iFetched = new int[1];
Variant                [] vRetrieved = new Variant[1];
IEnumVariant        Enumerator;

   public String getPropertyValue(String FieldName)
   {
      // Returns null until netxInstance has found an instance, and again after it returns false.
      if (  wbemCurrentInstance !=null &&
             wbemCurrentPropertySet!=null)
      {
         wbemProperty = wbemCurrentPropertySet.Item(FieldName,0);
         return(wbemProperty.getValue().toString());
      }
      return null;
   }

   public TTWMIInterface(String pClassName)
   {
      // Get an WbemServices Interface pointer
      // Use the locator interface to connect to the WMI
      // service on the local machine
      wbemService = Locator.ConnectServer("",
                                         "",
                                         "",
                                         "",
                                         "",
                                         "",
                                         0,
                                         null);
      // Receive a class object for the requested class
      wbemObject = wbemService.Get(pClassName,
                                  0,
                                  null);

      // Level 3 is impersonate, so WMI acts with the caller's identity.
      wbemObject.getSecurity_().setImpersonationLevel(3);
      // Get an Enumeration of currently available objects
      wbemObjectSet = wbemObject.Instances_(0,null);
      Enumerator = (IEnumVariant) wbemObjectSet.get_NewEnum();
   }

   public String getNextPropertyValue(String FieldName)
   {

     // Each call consumes the next instance; null means the enumeration is exhausted.
     Enumerator.Next(1, vRetrieved, iFetched);
     if (iFetched[0] > 0)
     {
         wbemPropertySet = ((ISWbemObject)vRetrieved[0].toObject()).getProperties_();
         wbemProperty = wbemPropertySet.Item(FieldName,0);
         return(wbemProperty.getValue().getString());
     }
     return null;
   }

  public boolean netxInstance()
  {
      wbemCurrentInstance = null;
      wbemCurrentPropertySet = null;
      Enumerator.Next(1, vRetrieved, iFetched);
      if (iFetched[0] > 0)
      {
		  wbemCurrentInstance = (ISWbemObject)vRetrieved[0].toObject();
		  wbemCurrentPropertySet = wbemCurrentInstance.getProperties_();
          return true;
      }
	  return false;
  }
}
