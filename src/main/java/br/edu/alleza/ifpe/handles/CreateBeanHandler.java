/*
 * Renders nothing itself: when encoded, it loads the class named by the "className" attribute,
 * creates an instance with its no-argument constructor, and stores it under the "var" attribute in
 * the view, request, session or application map chosen by "scope". Failures are added as faces
 * messages under the client id "null" instead of being thrown.
 */
package br.edu.alleza.ifpe.handles;

import java.io.IOException;

import javax.faces.application.FacesMessage;
import javax.faces.component.FacesComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

/**
 * createTag lets pages use this tag from the namespace without a separate tag library file.
 */
@FacesComponent(value = "createBean", createTag = true, namespace = "https://alleza.ifpe.edu.br/crow/jsf", tagName = "createBean")
public class CreateBeanHandler extends UIComponentBase {

    @Override
    public String getFamily() {
        return "br.edu.alleza.ifpe.handles.CreateBeanHandler";
    }

 
    
    @Override
    public void encodeBegin(FacesContext context) throws IOException {
        String className = (String) getAttributes().get("className");
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException ex) {
            context.addMessage("null", new FacesMessage("The class passed to crow enviroment has not been found!"));
            // Stops early, so var and scope are never read when the class is missing.
            return;
        }
        String var = (String) getAttributes().get("var");
        String scope = (String) getAttributes().get("scope");
        Object instance = null;
        try {
            instance = clazz.newInstance();
            // A missing scope counts as local, so the bean lives in the view map for the life of
            // the current view.
            if (scope == null || scope.equals("local")) {
                context.getViewRoot().getViewMap().put(var, instance);
            }else{
                if(scope.equals("request")){
                    context.getExternalContext().getRequestMap().put(var,instance);
                }else{
                    if(scope.equals("session")){
                        context.getExternalContext().getSessionMap().put(var, instance);
                    }else{
                        if(scope.equals("application")){
                            context.getExternalContext().getApplicationMap().put(var, instance);
                        }else{
                            // For an unknown scope the new instance is discarded and only this
                            // warning is left.
                            context.addMessage("null", new FacesMessage(FacesMessage.SEVERITY_WARN, "Error on Crow framework", "Scope defined on crow create bean is invalid"));
                        }
                    }
                }
            }
            
        } catch (InstantiationException ex) {
            // Raised for abstract classes, interfaces or classes without a no-argument
            // constructor.
            context.addMessage("null", new FacesMessage("The class passed to crow enviroment cannot be instanciated!"));
        } catch (IllegalAccessException ex) {
            context.addMessage("null", new FacesMessage("The class passed to crow enviroment cannot be instanciated!"));
        }
    }
}
