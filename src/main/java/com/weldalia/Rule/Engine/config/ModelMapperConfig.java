/*
 * Registers one ModelMapper bean with default settings, so other beans can inject a shared mapper.
 */
package com.weldalia.Rule.Engine.config;

import org.modelmapper.ModelMapper;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ModelMapperConfig {

    @Bean
    public ModelMapper modelMapper() {

        return new ModelMapper();
    }

}
