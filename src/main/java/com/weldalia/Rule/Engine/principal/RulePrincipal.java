/*
 * Implements java.security.Principal, returning from getName exactly the name given to the
 * constructor.
 */
package com.weldalia.Rule.Engine.principal;

import java.security.Principal;

public class RulePrincipal implements Principal {

    String name;
    public RulePrincipal(String name){
        this.name = name;
    }
    @Override
    public String getName() {

        return this.name;
    }
}
